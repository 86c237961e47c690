/*
 * Enumerates exactly two boolean operators, AND and OR.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

enum class SvWhoDidOrSetBooleanOperator {
  AND,
  OR
}
