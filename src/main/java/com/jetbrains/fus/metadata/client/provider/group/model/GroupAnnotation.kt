/*
 * Models a group annotation that Jackson reads from JSON. The event_id key maps to a set of items.
 * The keys context_data_1 through context_data_14 map to the fourteen mutable eventData fields,
 * and each of those is an optional iterable of conditioned items. Lookups by value go through
 * getAnnotationForValue, which scans only the eventId set.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * NON_NULL drops null properties when serializing, so unset context_data keys and a null event_id
 * are left out of the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class GroupAnnotation(
  @param:JsonProperty("event_id") val eventId: Set<GroupAnnotationItem>?,
  @param:JsonProperty("context_data_1") var eventData1: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_2") var eventData2: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_3") var eventData3: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_4") var eventData4: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_5") var eventData5: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_6") var eventData6: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_7") var eventData7: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_8") var eventData8: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_9") var eventData9: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_10") var eventData10: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_11") var eventData11: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_12") var eventData12: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_13") var eventData13: Iterable<GroupAnnotationConditionedItem>?,
  @param:JsonProperty("context_data_14") var eventData14: Iterable<GroupAnnotationConditionedItem>?
) {
  /**
   * The scan is linear, and the first match in the set's iteration order wins if several items
   * share the value.
   */
  fun getAnnotationForValue(value: String): GroupAnnotationItem? {
    // Returns null when eventId is null or no item has this value.
    return eventId?.firstOrNull { item -> item.value == value }
  }
}
