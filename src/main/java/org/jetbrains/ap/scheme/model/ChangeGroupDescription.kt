/*
 * Holds a group's old and new descriptions at one version; only the old description may be null.
 */
package org.jetbrains.ap.scheme.model

data class ChangeGroupDescription(
  override val groupId: String,
  override val groupVersion: Int,
  override val className: String?,
  override val recorder: String?,
  val oldDescription: String?,
  val newDescription: String,
) : SchemeChange()
