/*
 * Turns a flat SegmentSimple, which carries up to fourteen optional event data values, into a
 * SegmentSimpleCondition during Jackson conversion. convert copies the group, event, operator,
 * operand and internal fields unchanged and passes the event data values to
 * buildEventDataCondition. That method turns each value that is set into an equality check on its
 * context data column, then sizes the result to how many checks there are.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.databind.util.StdConverter

class SegmentConditionJsonConverter : StdConverter<SegmentSimple?, SegmentSimpleCondition?>() {

    override fun convert(value: SegmentSimple?): SegmentSimpleCondition? {
        // A null segment converts to a null condition, not to an empty one.
        if (value == null) return null

        return SegmentSimpleCondition(
            groupId = value.groupId,
            eventId = value.eventId,
            eventDataCondition = buildEventDataCondition(value),
            conditionOperator = value.conditionOperator,
            conditionOperand = value.conditionOperand,
            internal = value.internal
        )
    }

    /**
     * Slot N always maps to CONTEXT_DATA_N with EQ. Unset slots become null entries, and
     * filterNotNull removes them while keeping the slots in numeric order.
     */
    private fun buildEventDataCondition(value: SegmentSimple): QueryParamsCondition? {
        val conditions = listOf(
            value.eventData1?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_1, QueryParamsConditionOperator.EQ, it) },
            value.eventData2?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_2, QueryParamsConditionOperator.EQ, it) },
            value.eventData3?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_3, QueryParamsConditionOperator.EQ, it) },
            value.eventData4?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_4, QueryParamsConditionOperator.EQ, it) },
            value.eventData5?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_5, QueryParamsConditionOperator.EQ, it) },
            value.eventData6?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_6, QueryParamsConditionOperator.EQ, it) },
            value.eventData7?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_7, QueryParamsConditionOperator.EQ, it) },
            value.eventData8?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_8, QueryParamsConditionOperator.EQ, it) },
            value.eventData9?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_9, QueryParamsConditionOperator.EQ, it) },
            value.eventData10?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_10, QueryParamsConditionOperator.EQ, it) },
            value.eventData11?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_11, QueryParamsConditionOperator.EQ, it) },
            value.eventData12?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_12, QueryParamsConditionOperator.EQ, it) },
            value.eventData13?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_13, QueryParamsConditionOperator.EQ, it) },
            value.eventData14?.let { QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_14, QueryParamsConditionOperator.EQ, it) }
        ).filterNotNull()

        // If no slots are set, the result is null, so there is no event data condition. If only
        // eventData3 is set, the single simple condition is returned without a list around it. If
        // eventData1 and eventData5 are set, the result is a list of those two conditions in that
        // order.
        return when {
            conditions.isEmpty() -> null
            conditions.size == 1 -> conditions.single()
            else -> QueryParamsListOfSimpleConditions(conditions)
        }
    }
}
