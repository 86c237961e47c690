/*
 * Holds one raw simple segment condition as a SegmentConditionRaw subtype: optional string-value
 * sets for the group, the event and fourteen numbered event-data slots, plus an operator, a
 * numeric operand and an internal flag.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

import com.jetbrains.fus.metadata.client.provider.product.model.SegmentConditionOperator

/**
 * The suppression lets the snake_case property names stand; every property defaults to null, so an
 * unset value stays null rather than empty.
 */
@Suppress("PropertyName")
internal data class SegmentSimpleConditionRaw(
  val group_id: Iterable<String>? = null,
  val event_id: Iterable<String>? = null,
  val event_data_1: Iterable<String>? = null,
  val event_data_2: Iterable<String>? = null,
  val event_data_3: Iterable<String>? = null,
  val event_data_4: Iterable<String>? = null,
  val event_data_5: Iterable<String>? = null,
  val event_data_6: Iterable<String>? = null,
  val event_data_7: Iterable<String>? = null,
  val event_data_8: Iterable<String>? = null,
  val event_data_9: Iterable<String>? = null,
  val event_data_10: Iterable<String>? = null,
  val event_data_11: Iterable<String>? = null,
  val event_data_12: Iterable<String>? = null,
  val event_data_13: Iterable<String>? = null,
  val event_data_14: Iterable<String>? = null,
  val conditionOperator: SegmentConditionOperator? = null,
  val conditionOperand: Number? = null,
  val internal : Boolean? = null
) : SegmentConditionRaw()
