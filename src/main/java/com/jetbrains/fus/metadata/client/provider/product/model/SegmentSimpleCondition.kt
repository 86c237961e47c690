/*
 * Segment condition named "simple-condition" for Jackson, which replaces the numbered event-data
 * sets with a single QueryParamsCondition.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("simple-condition")
data class SegmentSimpleCondition(
  val groupId: Set<String>?,
  val eventId: Set<String>? = null,
  val eventDataCondition: QueryParamsCondition? = null,
  val conditionOperator: SegmentConditionOperator? = null,
  val conditionOperand: Number? = null,
  val internal: Boolean? = null,
) : SegmentCondition() {
  /**
   * A null groupId yields an empty set; JsonIgnore keeps the result out of JSON.
   */
  @JsonIgnore
  override fun getGroupsAsSet() = groupId ?: emptySet()
}
