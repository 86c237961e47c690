/*
 * Roots the sealed hierarchy of segment conditions, which Jackson picks by the type property,
 * mapping names such as simple or negate to subclasses. Subclasses supply the group set, and the
 * shared string form is built from it.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(value = SegmentSimple::class, name = "simple"),
    JsonSubTypes.Type(value = SegmentSimpleCondition::class, name = "simple-condition"),
    JsonSubTypes.Type(value = SegmentNegateCondition::class, name = "negate"),
    JsonSubTypes.Type(value = SegmentComplexCondition::class, name = "complex"),
    JsonSubTypes.Type(value = SegmentIdFilterCondition::class, name = "id-filter")
)
sealed class SegmentCondition {
    @JsonIgnore
    open fun getGroupsAsString(): String {
        // Quotes each id and joins them with commas after a leading comma, so {a, b} gives
        // ,'a','b', while an empty set gives an empty string.
        return getGroupsAsSet().takeIf { it.isNotEmpty() }?.joinToString(",", ",") { "'$it'" } ?: ""
    }

    @JsonIgnore
    open fun getGroupsAsSet(): Set<String> {
        // Reached only when a subclass does not override it.
        throw RuntimeException("Can't get groups set from base SegmentCondition")
    }
}
