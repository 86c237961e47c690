/*
 * Comparison operator, where EQ means equal and NE means not equal.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

enum class QueryParamsConditionOperator {
  EQ,
  NE
}
