/*
 * Jackson-bound product record: codes, names, family, link, categories, releases, sale flag and an
 * optional copy-release rule.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.net.URI

/**
 * Every field defaults to null, so partial JSON still binds and unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProductAPRaw(
    val code: String? = null,
    val alternativeCodes: List<String>? = null,
    val name: String? = null,
    val productFamilyName: String? = null,
    val link: URI? = null,
    val description: String? = null,
    val categories: List<String>? = null,
    val releases: List<ReleaseRaw>? = null,
    val forSale: Boolean? = null,
    val copyReleases: CopyReleasesRaw? = null
)
