package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Holds a segment's id, title, optional description, type and condition; Jackson writes the
 * condition but ignores it when reading JSON.
 */
data class Segment(val id: String,
                   val title: String,
                   val description: String?,
                   @JsonProperty(access = JsonProperty.Access.READ_ONLY) val condition: SegmentCondition,
                   val type: SegmentType)
