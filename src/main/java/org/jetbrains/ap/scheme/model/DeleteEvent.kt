/*
 * Records that an event was removed from a group, keeping the removed event's descriptor.
 */
package org.jetbrains.ap.scheme.model

import com.jetbrains.fus.reporting.schema.generation.EventDescriptor

data class DeleteEvent(
  override val groupId: String,
  override val groupVersion: Int,
  override val className: String?,
  override val recorder: String?,
  val oldEvent: EventDescriptor): SchemeChange()
