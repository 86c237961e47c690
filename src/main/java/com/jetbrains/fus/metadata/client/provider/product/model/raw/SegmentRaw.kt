/*
 * Segment entry holding an optional condition tree; every field defaults to null.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

data class SegmentRaw(
  val id: String? = null,
  val title: String? = null,
  val description: String? = null,
  val condition: SegmentConditionRaw? = null,
  val type: String? = null,
)
