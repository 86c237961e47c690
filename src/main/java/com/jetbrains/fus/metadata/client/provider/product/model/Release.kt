/*
 * One release: its date, type, version strings and build revision id.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import java.time.LocalDate

data class Release(
  val date: LocalDate,
  val type: String,
  val version: String,
  val majorVersion: String,
  val build: RevisionId,
)
