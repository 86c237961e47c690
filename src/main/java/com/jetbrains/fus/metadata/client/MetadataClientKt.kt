/*
 * Holds the shared Jackson mapper that MetadataClient hands to every provider it builds.
 */
@file:JvmName("MetadataClientKt")

package com.jetbrains.fus.metadata.client

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

/**
 * It omits null and empty-Optional properties when writing, reads java.time types, ignores unknown
 * JSON fields, and writes dates as text rather than numeric timestamps.
 */
val API_MAPPER: ObjectMapper =
  jacksonObjectMapper().setSerializationInclusion(
    JsonInclude.Include.NON_ABSENT
  ).registerModule(JavaTimeModule()).configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
