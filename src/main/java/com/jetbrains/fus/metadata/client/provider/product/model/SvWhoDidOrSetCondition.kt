/*
 * Root of the condition tree, which Jackson reads polymorphically by choosing the subclass named
 * in the JSON type property.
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
 * Each name here must match that subclass's own JsonTypeName so that reading and writing agree.
 */
@JsonSubTypes(
  JsonSubTypes.Type(value = SvWhoDidOrSetSimpleCondition::class, name = "simple"),
  JsonSubTypes.Type(value = SvWhoDidOrSetNegateCondition::class, name = "negate"),
  JsonSubTypes.Type(value = SvWhoDidOrSetComplexCondition::class, name = "complex"),
)
sealed class SvWhoDidOrSetCondition
