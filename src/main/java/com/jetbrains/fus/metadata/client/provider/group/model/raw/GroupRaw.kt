package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.jetbrains.fus.metadata.client.provider.group.model.GroupAuthors
import com.jetbrains.fus.metadata.client.provider.group.model.GroupType

/**
 * Raw data class for deserializing group configuration from JSON.
 *
 * @property id Group identifier
 * @property title Group title
 * @property description Group description
 * @property auto_selected_event Auto-selected event identifier (deprecated, use auto_selected_events)
 * @property auto_selected_events List of auto-selected events
 * @property type Group type
 * @property products Collection of products
 * @property builds Collection of build ranges
 * @property versions Collection of version ranges
 * @property annotation Group annotation
 * @property revisions Collection of group revisions
 * @property context Group context
 * @property baselines Baseline data
 * @property events Collection of group events
 * @property authors List of group authors
 * @property recorder Recorder identifier
 *
 * @see GroupRevisionRaw
 * @see RevisionRangeRaw
 * @see GroupContextRaw
 * @see BaselinesRaw
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupRaw(
    var id: String? = null,
    var title: String? = null,
    var description: String? = null,
    @Deprecated(message = "Logic moved to auto_selected_events array")
    var auto_selected_event: String? = null,
    var auto_selected_events: List<AutoSelectedEventRaw>? = null,
    var type: GroupType? = null,
    var products: Iterable<String>? = null,
    var builds: Iterable<RevisionRangeRaw>? = null,
    var versions: Iterable<RevisionRangeRaw>? = null,
    val annotation: GroupAnnotationRaw? = null,
    var revisions: Iterable<GroupRevisionRaw>? = null,
    var context: GroupContextRaw? = null,
    var baselines: BaselinesRaw? = null,
    var events: Iterable<GroupEventRaw>? = null,
    var authors: List<GroupAuthors>? = null,
    var recorder: String? = null,
)
