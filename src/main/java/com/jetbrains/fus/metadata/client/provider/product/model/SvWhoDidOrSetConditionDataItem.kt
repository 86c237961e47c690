/*
 * Jackson reads the "type" property to pick the subclass, "integer" or "string", when
 * deserializing a condition data item.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonTypeInfo(
  use = JsonTypeInfo.Id.NAME,
  include = JsonTypeInfo.As.PROPERTY,
  property = "type"
)
@JsonSubTypes(
  JsonSubTypes.Type(value = SvWhoDidOrSetIntegerConditionDataItem::class, name = "integer"),
  JsonSubTypes.Type(value = SvWhoDidOrSetStringConditionDataItem::class, name = "string"),
)
sealed class SvWhoDidOrSetConditionDataItem
