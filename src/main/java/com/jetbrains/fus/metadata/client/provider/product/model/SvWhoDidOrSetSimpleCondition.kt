/*
 * Leaf condition that selects events by group and event id and filters them by data items; when
 * those arguments are omitted, the operator defaults to MORE and the operand to 0.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("simple")
data class SvWhoDidOrSetSimpleCondition(
    val groupId: String?,
    val eventId: String?,
    val eventData: List<SvWhoDidOrSetConditionDataItem>?,
    val conditionOperator: SegmentConditionOperator = SegmentConditionOperator.MORE,
    val conditionOperand: Number = 0,
) : SvWhoDidOrSetCondition()
