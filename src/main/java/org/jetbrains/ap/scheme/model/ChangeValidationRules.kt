/*
 * Records the new validation rules for one event field; because the rules are a Set, duplicates
 * collapse and order never affects equality.
 */
package org.jetbrains.ap.scheme.model

data class ChangeValidationRules(
  override val groupId: String,
  override val groupVersion: Int,
  override val className: String?,
  override val recorder: String?,
  val event: String,
  val eventField: String,
  val newRules: Set<String>
) : SchemeChange()
