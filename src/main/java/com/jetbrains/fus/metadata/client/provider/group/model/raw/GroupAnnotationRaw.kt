/*
 * Describes one group annotation as read from JSON: the "event_id" key becomes a collection of
 * GroupAnnotationItemRaw, and the keys "event_data_1" through "event_data_14" each become a
 * collection of GroupAnnotationConditionedItemRaw. Each property defaults to null, so a key
 * missing from the input leaves its property null rather than empty, and callers must check for
 * null before iterating.
 */
package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * With ignoreUnknown set to true, keys not mapped below are skipped instead of failing the read,
 * so an "event_data_15" key would be dropped silently.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupAnnotationRaw(
    @JsonProperty("event_id")
    var eventId: Iterable<GroupAnnotationItemRaw>? = null,
    @JsonProperty("event_data_1")
    var eventData1: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_2")
    var eventData2: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_3")
    var eventData3: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_4")
    var eventData4: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_5")
    var eventData5: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_6")
    var eventData6: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_7")
    var eventData7: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_8")
    var eventData8: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_9")
    var eventData9: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_10")
    var eventData10: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_11")
    var eventData11: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_12")
    var eventData12: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_13")
    var eventData13: Iterable<GroupAnnotationConditionedItemRaw>? = null,
    @JsonProperty("event_data_14")
    var eventData14: Iterable<GroupAnnotationConditionedItemRaw>? = null
)
