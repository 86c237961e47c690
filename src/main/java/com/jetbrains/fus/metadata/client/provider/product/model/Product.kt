/*
 * Describes a product's metadata; Jackson reads the JSON key product_data_availability into
 * productDataAvailability, and only releases can be reassigned.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Product(
    val code: String,
    val families: Set<String>,
    val recorders: Set<String>,
    val defaultRecorder: String,
    val name: String,
    var releases: List<Release>,
    val segments: Set<Segment>? = null,
    val defaultSegmentId: String? = null,
    @JsonProperty("product_data_availability")
    val productDataAvailability: String? = null,
    /**
     * Further codes the product is known by, besides [code].
     */
    val alternativeCodes: Set<String> = emptySet()
) {

  /**
   * Recomputed on each read; a code also listed in alternativeCodes appears once.
   */
  val codes: Set<String>
    get() = alternativeCodes.plus(code)

}
