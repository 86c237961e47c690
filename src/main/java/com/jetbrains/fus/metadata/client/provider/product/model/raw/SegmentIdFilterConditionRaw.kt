/*
 * Condition node that filters by id prefix; it repeats the "id-filter" name its parent registers.
 */
package com.jetbrains.fus.metadata.client.provider.product.model.raw

import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("id-filter")
data class SegmentIdFilterConditionRaw(
  val includeIdPrefix: String? = null,
  val excludeIdPrefix: String? = null,
) : SegmentConditionRaw()
