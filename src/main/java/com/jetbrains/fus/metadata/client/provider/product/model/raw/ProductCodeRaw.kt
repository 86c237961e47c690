/*
 * Holds one product code read from JSON by Jackson; each field is nullable and defaults to null,
 * so absent keys leave null.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Extra JSON keys are skipped, not rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductCodeRaw(
    val code: String? = null,
    val name: String? = null,
    val product_data_availability: String? = null,
    val families: Iterable<String>? = null,
    val recorders: Iterable<String>? = null,
    val default_recorder: String? = null,
    val segments: Iterable<SegmentRaw>? = null,
    val default_segment_id: String? = null,
    val alternative_codes: Iterable<String>? = null
)
