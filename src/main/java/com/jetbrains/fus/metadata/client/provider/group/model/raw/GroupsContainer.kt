package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Top object of the groups file; an absent list stays null, and unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupsContainer(var groups: Iterable<GroupRaw>? = null)
