/*
 * Wraps a single optional primary baseline; unknown JSON keys are ignored.
 */
package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class BaselinesRaw(var primary: BaselineRaw? = null)
