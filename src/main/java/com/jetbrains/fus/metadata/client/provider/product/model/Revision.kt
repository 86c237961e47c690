/*
 * A revision id with an optional build prefix, notes and deprecation flag, whose constructor
 * defaults are null, empty and false.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * NON_NULL leaves a null buildPrefix out of serialized output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Revision(
  var id: RevisionId,
  @param:JsonProperty("build_prefix")
  var buildPrefix: RevisionId? = null,
  @param:JsonProperty("notes")
  val notes: List<String> = listOf(),
  @param:JsonInclude(JsonInclude.Include.NON_DEFAULT)
  @param:JsonProperty(defaultValue = "false")
  val deprecated: Boolean = false
)
