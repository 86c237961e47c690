/*
 * Holds one group's id, its recorder and a nullable list of anonymized-field entries.
 */
package com.jetbrains.fus.reporting.anonymization.server

data class MultipleProductsGroupAnonymizationInfo(
  val id: String,
  val recorder: String,
  val anonymized_fields: List<AnonymizedFieldsInfo>?
)
