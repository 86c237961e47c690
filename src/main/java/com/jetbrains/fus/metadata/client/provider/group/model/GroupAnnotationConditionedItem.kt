/*
 * Pairs a required value and title with an optional set of event ids and an optional description,
 * bound from JSON by Jackson.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
data class GroupAnnotationConditionedItem(
  @param:JsonProperty("event_id") val eventId: Set<String>?,
  val value: String,
  val title: String,
  val description: String?
)
