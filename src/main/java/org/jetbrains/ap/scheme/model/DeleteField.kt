/*
 * Records that a field was removed from the named event, keeping the removed field's descriptor.
 */
package org.jetbrains.ap.scheme.model

import com.jetbrains.fus.reporting.schema.generation.FieldDescriptor

data class DeleteField(
  override val groupId: String,
  override val groupVersion: Int,
  override val className: String?,
  override val recorder: String?,
  val event: String,
  val oldField: FieldDescriptor): SchemeChange()
