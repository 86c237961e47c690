/*
 * Joins two nested conditions with AND or OR, so conditions can nest to any depth.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("complex")
data class QueryParamsComplexCondition(
  val left: QueryParamsCondition,
  val operator: QueryParamsBooleanOperator,
  val right: QueryParamsCondition,
) : QueryParamsCondition {
  /**
   * Passes itself to visitComplex, and the visitor decides how to handle left and right.
   */
  override fun <T> accept(visitor: QueryParamsConditionVisitor<T>): T {
    return visitor.visitComplex(this)
  }
}
