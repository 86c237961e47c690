/*
 * Holds one product parsed from JSON with its ReleaseRaw list; JSON keys must match property names
 * as written, mixing camelCase with product_data_availability.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductRaw(
    val code: String? = null,
    val intellijProductCode: String? = null,
    val alternativeCodes: Iterable<String>? = null,
    val name: String? = null,
    var releases: Iterable<ReleaseRaw>? = null,
    val product_data_availability: String? = null
)
