/*
 * Holds one event field's old and new descriptions; as a data class, equality compares every
 * constructor property, including both descriptions.
 */
package org.jetbrains.ap.scheme.model

data class ChangeFieldDescription(
  override val groupId: String,
  override val groupVersion: Int,
  override val className: String?,
  override val recorder: String?,
  val event: String,
  val eventField: String,
  val oldDescription: String?,
  val newDescription: String,
) : SchemeChange()
