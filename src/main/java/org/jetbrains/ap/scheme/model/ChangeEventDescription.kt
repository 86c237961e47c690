/*
 * Holds one event's old and new descriptions within a group version; only the old description may
 * be null.
 */
package org.jetbrains.ap.scheme.model

data class ChangeEventDescription(
  override val groupId: String,
  override val groupVersion: Int,
  override val className: String?,
  override val recorder: String?,
  val event: String,
  val oldDescription: String?,
  val newDescription: String,
) : SchemeChange()
