/*
 * Binary condition node that joins two nullable subconditions with a boolean operator; each part
 * defaults to null.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

data class SegmentComplexConditionRaw(
  val left: SegmentConditionRaw? = null,
  val operator: SegmentBooleanOperatorRaw? = null,
  val right: SegmentConditionRaw? = null,
) : SegmentConditionRaw()
