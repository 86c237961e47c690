/*
 * Holds a revision range read from JSON as optional start and end strings, each null by default;
 * other keys are ignored.
 */
package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupEventRevisionRangeRaw(
    @JsonProperty("start") val start: String? = null,
    @JsonProperty("end") val end: String? = null
)
