/*
 * Enumerates two boolean operators, AND and OR, with no other members or behavior.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

enum class SegmentBooleanOperatorRaw {
    AND, OR
}
