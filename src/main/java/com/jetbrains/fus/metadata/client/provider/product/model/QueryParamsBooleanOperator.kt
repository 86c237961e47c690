/*
 * Boolean connective that joins the two sides of a complex query condition.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

enum class QueryParamsBooleanOperator {
  AND,
  OR
}
