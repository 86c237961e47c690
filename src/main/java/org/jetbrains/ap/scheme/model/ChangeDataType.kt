/*
 * Records one event field's data type changing between two FieldDataType values, identified by
 * group, version, event and field name.
 */
package org.jetbrains.ap.scheme.model

import com.jetbrains.fus.reporting.schema.generation.FieldDataType

data class ChangeDataType(
  override val groupId: String,
  override val groupVersion: Int,
  override val className: String?,
  override val recorder: String?,
  val event: String,
  val eventField: String,
  val oldDataType: FieldDataType,
  val newDataType: FieldDataType,
) : SchemeChange()
