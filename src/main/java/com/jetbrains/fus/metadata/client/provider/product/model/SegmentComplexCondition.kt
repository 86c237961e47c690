/*
 * Represents two conditions joined by AND or OR, tagged complex in JSON. Its group lookup gathers
 * group ids from each branch and unions them. It recurses through nested complex conditions and
 * into the inner condition of a negation, so the result covers every group named anywhere below
 * it.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("complex")
data class SegmentComplexCondition(val left: SegmentCondition,
                                    val operator: SegmentBooleanOperator,
                                    val right: SegmentCondition) : SegmentCondition() {
    @JsonIgnore
    override fun getGroupsAsSet(): Set<String> {
        // The when covers each sealed subtype, and the trailing elvis turns a null result, as from
        // a branch without groups, into an empty set.
        val leftChildGroupSet: Set<String> = when (left) {
            is SegmentSimple -> left.groupId
            is SegmentSimpleCondition -> left.groupId
            is SegmentComplexCondition -> left.getGroupsAsSet()
            is SegmentNegateCondition -> left.condition.getGroupsAsSet()
            is SegmentIdFilterCondition -> left.getGroupsAsSet()
        } ?: emptySet()

        val rightChildGroupSet: Set<String> = when (right) {
            is SegmentSimple -> right.groupId
            is SegmentSimpleCondition -> right.groupId
            is SegmentComplexCondition -> right.getGroupsAsSet()
            is SegmentNegateCondition -> right.condition.getGroupsAsSet()
            is SegmentIdFilterCondition -> right.getGroupsAsSet()
        } ?: emptySet()

        // Union drops duplicates, so {a, b} and {b} give {a, b}.
        return leftChildGroupSet.union(rightChildGroupSet)
    }
}
