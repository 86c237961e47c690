/*
 * An integer range condition on one column, tagged "integer"; either bound may be null, and
 * visitors receive it through visitSimpleNumber.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("integer")
data class QueryParamsSimpleIntegerCondition(
  val column: QueryParamsColumn,
  val from: Long?,
  val to: Long?,
) : QueryParamsCondition {

  override fun <T : Any?> accept(visitor: QueryParamsConditionVisitor<T>): T = visitor.visitSimpleNumber(this)
}
