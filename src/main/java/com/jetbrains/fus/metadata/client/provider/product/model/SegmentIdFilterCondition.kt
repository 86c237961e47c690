/*
 * A segment condition, serialized as "id-filter", with optional ID prefixes to include and
 * exclude; it names no event groups.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("id-filter")
data class SegmentIdFilterCondition(
    val includeIdPrefix: String? = null,
    val excludeIdPrefix: String? = null
) : SegmentCondition() {
    /**
     * Always empty, and left out of JSON.
     */
    @JsonIgnore
    override fun getGroupsAsSet(): Set<String> = emptySet()
}
