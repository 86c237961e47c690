/*
 * Holds one group context entry, which must be tied to either a builds range or a versions range
 * but not both; null properties are left out when it is serialized.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.jetbrains.fus.metadata.client.provider.product.model.RevisionRange

@JsonInclude(JsonInclude.Include.NON_NULL)
data class GroupContextData (
  @JsonProperty("event_id") var eventId: Set<String>? = null,
  var path: String? = null,
  var title: String,
  var description: String?,
  @JsonProperty("auto_select") var autoSelect: String? = null,
  var builds: RevisionRange? = null,
  var versions: RevisionRange? = null,
  var datatype : GroupContextDatatype? = null
)  {
  init {
    // Throws IllegalStateException at construction if both ranges or neither range is set.
    check(builds == null != (versions == null)) {"Cannot determine group context data revision type. It either has both builds and versions or has none."}
  }

}
