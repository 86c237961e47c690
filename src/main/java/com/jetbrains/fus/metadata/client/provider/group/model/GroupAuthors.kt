/*
 * Wraps a single author name bound to the JSON key "name"; because the name may be null, NON_NULL
 * lets Jackson drop the key entirely when no name is present.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
data class GroupAuthors(@JsonProperty("name") val name: String?)
