/*
 * Holds one event id with optional build and version ranges, either of which may be null.
 */
package com.jetbrains.fus.metadata.client.provider.group.model.raw

class AutoSelectedEventRaw(val event_id: String,
                           var build: AutoSelectedEventRevisionRangeRaw?,
                           var version: AutoSelectedEventRevisionRangeRaw?)
