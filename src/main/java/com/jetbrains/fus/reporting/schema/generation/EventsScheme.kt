package com.jetbrains.fus.reporting.schema.generation

/**
 * A whole scheme file; property names match JsonEventsScheme.
 */
data class EventsScheme(
  val buildNumber: String?,
  val scheme: List<GroupDescriptor>,
  val commitHash: String?
)
