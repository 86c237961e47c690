package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Raw data class for deserializing revision data from JSON.
 *
 * @property version Version
 * @property build Build number
 * @property buildPrefix Build prefix
 * @property notes List of notes
 * @property deprecated Whether the revision is deprecated
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupRevisionRaw(
    @JsonProperty("version") val version: String? = null,
    @JsonProperty("build") val build: String? = null,
    @JsonProperty("build_prefix") val buildPrefix: String? = null,
    @JsonProperty("notes") val notes: List<String>? = null,
    @JsonProperty("deprecated") val deprecated: Boolean? = null,
)
