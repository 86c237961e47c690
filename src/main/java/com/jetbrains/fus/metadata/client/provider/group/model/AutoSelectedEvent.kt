/*
 * Binds JSON event_id to eventId, alongside optional build and version ranges.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonProperty

class AutoSelectedEvent(@param:JsonProperty("event_id") val eventId: String, val build: AutoSelectedEventRevisionRange?, val version: AutoSelectedEventRevisionRange?)
