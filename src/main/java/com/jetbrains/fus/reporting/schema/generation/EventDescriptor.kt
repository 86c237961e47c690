package com.jetbrains.fus.reporting.schema.generation

/**
 * An event of a group; property names match JsonEventSchemeEvent.
 */
data class EventDescriptor(
  val event: String,
  val fields: Set<FieldDescriptor>,
  val description: String?
) : EventsSchemePart {
  override fun getName(): String = event
}
