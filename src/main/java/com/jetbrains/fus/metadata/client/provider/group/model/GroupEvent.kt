/*
 * Pairs an event identifier, serialized as event_id, with optional build and version revision
 * ranges; Jackson drops a null range from the written JSON.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
data class GroupEvent(
    @JsonProperty("event_id") var eventId: String,
    @JsonProperty("build") val build: GroupEventRevisionRange?,
    @JsonProperty("version") val version: GroupEventRevisionRange?
)
