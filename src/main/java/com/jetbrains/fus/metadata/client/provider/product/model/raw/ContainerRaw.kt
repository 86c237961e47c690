/*
 * Jackson-bound holder for optional lists of product codes, product families and recorder names.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Unknown JSON keys are ignored; absent keys leave fields null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContainerRaw(
    val products: Iterable<ProductCodeRaw>? = null,
    val families: Iterable<ProductFamilyRaw>? = null,
    val recorders: Iterable<String>? = null,
)
