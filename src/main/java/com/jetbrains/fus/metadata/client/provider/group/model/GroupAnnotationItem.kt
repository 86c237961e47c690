/*
 * Holds one annotation's required value and title plus an optional description; with NON_NULL,
 * Jackson leaves a null description out of the JSON instead of writing null.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
data class GroupAnnotationItem(
  val value: String,
  val title: String,
  val description: String?
)
