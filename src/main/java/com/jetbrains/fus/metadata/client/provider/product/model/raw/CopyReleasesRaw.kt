/*
 * Jackson-bound rule for copying releases from another family or product, limited by a start date
 * or major version.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateDeserializer
import java.time.LocalDate

@JsonIgnoreProperties(ignoreUnknown = true)
data class CopyReleasesRaw(
    val fromFamily: String? = null,
    val fromProduct: String? = null,
    @JsonDeserialize(using = LocalDateDeserializer::class) val startDate: LocalDate? = null,
    val startFromMajorVersion: String? = null
)
