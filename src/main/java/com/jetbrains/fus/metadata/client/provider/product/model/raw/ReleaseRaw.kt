/*
 * Holds one release parsed from JSON; date, version and build stay raw strings, with no parsing or
 * validation here.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ReleaseRaw(
    val date: String? = null,
    val type: String? = null,
    val version: String? = null,
    val majorVersion: String? = null,
    val build: String? = null
)
