package com.jetbrains.fus.reporting.schema.generation

/**
 * A field of an event; value holds its validation rules. Property names match JsonEventSchemeField.
 */
data class FieldDescriptor(
  val path: String,
  val value: Set<String>,
  val dataType: FieldDataType,
  val shouldBeAnonymized: Boolean,
  val description: String?
) : EventsSchemePart {
  override fun getName(): String = path
}
