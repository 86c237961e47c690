/*
 * Data class whose properties all default to null; Jackson leaves any null property out when
 * writing it as JSON.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
data class GroupContextDatatype(
    val array: Boolean? = null,
    val explodeArray: Boolean? = null,
    val values: List<String>? = null,
    val type: String? = null
)
