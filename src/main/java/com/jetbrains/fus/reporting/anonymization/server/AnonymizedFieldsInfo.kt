package com.jetbrains.fus.reporting.anonymization.server

/**
 * An event and the paths of its fields to anonymize.
 */
data class AnonymizedFieldsInfo(
  val event: String,
  val fields: List<String>
)
