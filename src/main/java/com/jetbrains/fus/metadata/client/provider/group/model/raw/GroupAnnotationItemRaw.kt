/*
 * Jackson-mapped annotation item with value, title and description but no event ids; all fields
 * default to null.
 */
package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupAnnotationItemRaw(var value: String? = null,
                                  var title: String? = null,
                                  var description: String? = null)
