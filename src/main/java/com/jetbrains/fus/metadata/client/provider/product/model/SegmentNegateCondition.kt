/*
 * Wraps one segment condition, serialized as "negate", and reports exactly the wrapped condition's
 * groups.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("negate")
data class SegmentNegateCondition(val condition: SegmentCondition) : SegmentCondition() {
    @JsonIgnore
    override fun getGroupsAsSet(): Set<String> = condition.getGroupsAsSet()
}
