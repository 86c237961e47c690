/*
 * Holds a range whose start and end bounds may each be null.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

class AutoSelectedEventRevisionRange(val start: String?, val end: String?)
