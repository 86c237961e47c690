/*
 * Jackson-mapped record naming an event and group, with optional title and description.
 */
package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Unknown JSON keys are skipped, and every field defaults to null, so any missing key simply stays
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BaselineRaw(var event: String? = null,
                       var group: String? = null,
                       var title: String? = null,
                       var description: String? = null)
