/*
 * Root of the polymorphic condition tree that Jackson deserializes, choosing the concrete subclass
 * from a JSON "type" property.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Each condition object must carry a "type" string that matches one of the four names registered
 * below.
 */
@JsonTypeInfo(
  use = JsonTypeInfo.Id.NAME,
  include = JsonTypeInfo.As.PROPERTY,
  property = "type",
)
@JsonSubTypes(
  JsonSubTypes.Type(
    value = SegmentSimpleConditionRaw::class,
    name = "simple",
  ),
  JsonSubTypes.Type(
    value = SegmentNegateConditionRaw::class,
    name = "negate",
  ),
  JsonSubTypes.Type(
    value = SegmentComplexConditionRaw::class,
    name = "complex",
  ),
  JsonSubTypes.Type(
    value = SegmentIdFilterConditionRaw::class,
    name = "id-filter",
  ),
)
/**
 * Because the class is sealed, these four subclasses are the only condition kinds, so a when
 * expression over them can be exhaustive.
 */
sealed class SegmentConditionRaw {

}
