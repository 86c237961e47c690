/*
 * Bundles an optional build number with the list of per-group changes.
 */
package org.jetbrains.ap.scheme.model

data class ChangesReport(
  val buildNumber: String?,
  val changes: List<GroupChanges>
)
