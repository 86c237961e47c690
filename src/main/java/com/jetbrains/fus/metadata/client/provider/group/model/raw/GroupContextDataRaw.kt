/*
 * Holds one context entry as Jackson reads it from JSON, before conversion; each field defaults to
 * null, so an absent key stays null.
 */
package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Keys in the JSON that match no property are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupContextDataRaw(
    var event_id: Iterable<String>? = null,
    var path: String? = null,
    var expression: String? = null,
    var title: String? = null,
    var description: String? = null,
    var auto_select: String? = null,
    var builds: RevisionRangeRaw? = null,
    var versions: RevisionRangeRaw? = null,
    var datatype: GroupContextDatatypeRaw? = null,
)
