/*
 * Forms the root of the condition tree: Jackson picks the concrete class from the JSON "type"
 * field, and visitors handle each kind through accept.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonTypeInfo(
  use = JsonTypeInfo.Id.NAME,
  include = JsonTypeInfo.As.PROPERTY,
  property = "type"
)
/**
 * For example, a JSON object with "type": "integer" is read as a
 * QueryParamsSimpleIntegerCondition.
 */
@JsonSubTypes(
  JsonSubTypes.Type(value = QueryParamsSimpleCondition::class, name = "string"),
  JsonSubTypes.Type(value = QueryParamsSimpleIntegerCondition::class, name = "integer"),
  JsonSubTypes.Type(value = QueryParamsComplexCondition::class, name = "complex"),
  JsonSubTypes.Type(value = QueryParamsListOfSimpleConditions::class, name = "list"),
)
interface QueryParamsCondition {
  fun <T> accept(visitor: QueryParamsConditionVisitor<T>): T
}
