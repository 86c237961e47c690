package com.jetbrains.fus.reporting.schema.generation

/**
 * A group of the scheme; property names match JsonEventSchemeGroup, so a written scheme reads
 * back with SchemeReader.
 */
data class GroupDescriptor(
  val id: String,
  val type: GroupType,
  val version: Int,
  val schema: Set<EventDescriptor>,
  val description: String?,
  val className: String?,
  val recorder: String?
) : EventsSchemePart {
  override fun getName(): String = id
}
