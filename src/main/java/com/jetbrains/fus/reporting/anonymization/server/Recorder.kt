/*
 * Pairs a recorder id with its version as an immutable value type.
 */
package com.jetbrains.fus.reporting.anonymization.server

data class Recorder(
  val id: String,
  val version: String
)
