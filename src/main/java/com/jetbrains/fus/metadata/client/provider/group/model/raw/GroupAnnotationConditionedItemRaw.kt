/*
 * Jackson-mapped annotation item that applies a value, title and description to a set of event
 * ids.
 */
package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupAnnotationConditionedItemRaw(@JsonProperty("event_id") var eventId: Iterable<String>? = null,
                                             @JsonProperty("value") var value: String? = null,
                                             @JsonProperty("title") var title: String? = null,
                                             @JsonProperty("description") var description: String? = null)
