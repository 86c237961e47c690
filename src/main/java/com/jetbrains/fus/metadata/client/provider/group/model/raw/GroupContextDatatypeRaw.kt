/*
 * Holds a context's datatype as read from JSON; each property binds to its explicitly named key
 * and stays null when that key is absent.
 */
package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonProperty

data class GroupContextDatatypeRaw(
    @JsonProperty("array")
    val array: Boolean? = null,
    @JsonProperty("explodeArray")
    val explodeArray: Boolean? = null,
    @JsonProperty("values")
    val values: List<String>? = null,
    @JsonProperty("type")
    val type: String? = null
)
