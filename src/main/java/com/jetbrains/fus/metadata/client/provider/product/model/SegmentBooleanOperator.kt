/*
 * Boolean operators that join the left and right branches of a complex condition.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

enum class SegmentBooleanOperator {
    AND, OR
}
