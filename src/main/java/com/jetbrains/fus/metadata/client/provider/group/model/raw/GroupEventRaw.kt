/*
 * Maps one raw JSON event entry: a required event_id string plus optional build and version
 * revision ranges, which default to null.
 */
package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupEventRaw(
    @JsonProperty("event_id") var eventId: String,
    @JsonProperty("build") val build: GroupEventRevisionRangeRaw? = null,
    @JsonProperty("version") val version: GroupEventRevisionRangeRaw? = null
)
