/*
 * Holds one product family parsed from JSON, with nested SegmentRaw entries and a default segment
 * id; missing keys stay null.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductFamilyRaw(
    val code: String? = null,
    val name: String? = null,
    val recorders: Iterable<String>? = null,
    val segments: Iterable<SegmentRaw>? = null,
    val default_segment_id: String? = null
)
