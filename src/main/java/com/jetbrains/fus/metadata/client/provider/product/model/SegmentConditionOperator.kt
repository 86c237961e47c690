/*
 * Links each segment comparison operator to its symbol.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

enum class SegmentConditionOperator(val operator: String) {
    EQ("="),
    MORE(">"),
    LESS("<");

    companion object {
        fun fromString(value: String): SegmentConditionOperator? {
            // Needs an exact symbol match, so an unknown symbol such as ">=" gives null.
            return values().firstOrNull { it.operator == value }
        }
    }
}
