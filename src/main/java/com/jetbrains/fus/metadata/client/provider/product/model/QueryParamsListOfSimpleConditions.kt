/*
 * Holds a nested list of conditions, tagged "list" for Jackson, and sends visitors to visitList.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("list")
data class QueryParamsListOfSimpleConditions(
  val conditions: List<QueryParamsCondition>,
) : QueryParamsCondition {

  override fun <T : Any?> accept(visitor: QueryParamsConditionVisitor<T>): T = visitor.visitList(this)
}
