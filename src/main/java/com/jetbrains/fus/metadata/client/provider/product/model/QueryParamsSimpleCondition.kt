/*
 * A string condition on one column: an operator applied to a set of values, tagged "string" and
 * visited through visitSimple.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("string")
data class QueryParamsSimpleCondition(
  val column: QueryParamsColumn,
  val operator: QueryParamsConditionOperator,
  val values: Set<String>,
) : QueryParamsCondition {

  override fun <T : Any?> accept(visitor: QueryParamsConditionVisitor<T>): T = visitor.visitSimple(this)
}
