/*
 * Bundles group anonymization entries with a version string; groups default to an empty list.
 */
package com.jetbrains.fus.reporting.anonymization.server

data class MultipleProductsGroupsAnonymizationInfo(
  val groups: List<MultipleProductsGroupAnonymizationInfo> = listOf(),
  val version: String
)
