/*
 * Describes a baseline by a required event plus an optional group, title and description. All
 * fields are var, so they can be reassigned after construction, and null ones are skipped when
 * Jackson writes JSON.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
data class GroupBaseline(
  var event: String,
  var group: String?,
  var title: String?,
  var description: String?,
)
