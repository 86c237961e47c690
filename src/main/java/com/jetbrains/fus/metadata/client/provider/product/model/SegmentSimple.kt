/*
 * Models a segment condition that matches on group ids, event ids and fourteen separate event-data
 * value sets, with an optional operator and numeric operand. Jackson deserializes it through
 * SegmentConditionJsonConverter rather than binding the constructor directly.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonTypeName
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * Jackson uses the "simple" name to tell this subtype apart from other SegmentCondition subtypes.
 */
@JsonTypeName("simple")
@JsonDeserialize(converter = SegmentConditionJsonConverter::class)
data class SegmentSimple(
  val groupId: Set<String>?,
  val eventId: Set<String>? = null,
  val eventData1: Set<String>? = null,
  val eventData2: Set<String>? = null,
  val eventData3: Set<String>? = null,
  val eventData4: Set<String>? = null,
  val eventData5: Set<String>? = null,
  val eventData6: Set<String>? = null,
  val eventData7: Set<String>? = null,
  val eventData8: Set<String>? = null,
  val eventData9: Set<String>? = null,
  val eventData10: Set<String>? = null,
  val eventData11: Set<String>? = null,
  val eventData12: Set<String>? = null,
  val eventData13: Set<String>? = null,
  val eventData14: Set<String>? = null,
  val conditionOperator: SegmentConditionOperator? = null,
  val conditionOperand: Number? = null,
  val internal: Boolean? = null
) : SegmentCondition() {
  /**
   * JsonIgnore keeps this derived set out of JSON output; a null groupId gives an empty set, never
   * null.
   */
  @JsonIgnore
  override fun getGroupsAsSet() = groupId ?: emptySet()
}
