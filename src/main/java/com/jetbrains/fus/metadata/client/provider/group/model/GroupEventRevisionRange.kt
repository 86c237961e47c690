/*
 * Range with optional start and end strings, both defaulting to null; Jackson leaves out a missing
 * bound when writing JSON.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
data class GroupEventRevisionRange(
    @JsonProperty("start") val start: String? = null,
    @JsonProperty("end") val end: String? = null
)
