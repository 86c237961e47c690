package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Raw data class for deserializing revision range from JSON.
 *
 * @property from Starting revision
 * @property to Ending revision
 *
 * @see GroupRevisionRaw
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RevisionRangeRaw(
    var from: String? = null,
    var to: String? = null,
)
