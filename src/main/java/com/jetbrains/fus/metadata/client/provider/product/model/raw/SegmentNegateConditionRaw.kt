/*
 * Condition node that inverts one nested condition, which is non-nullable and has no default.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

data class SegmentNegateConditionRaw(
  val condition: SegmentConditionRaw,
) : SegmentConditionRaw()
