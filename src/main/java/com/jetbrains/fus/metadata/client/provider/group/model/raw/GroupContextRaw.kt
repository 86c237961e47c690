/*
 * Holds raw group context read from JSON as fourteen separate nullable slots, each bound by
 * Jackson to the key event_data_1 through event_data_14 and carrying an iterable of
 * GroupContextDataRaw entries.
 */
package com.jetbrains.fus.metadata.client.provider.group.model.raw

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys other than these fourteen are skipped while reading instead of failing the parse. A slot
 * whose JSON value is null stays null, so callers must tell null apart from an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupContextRaw(
    @JsonProperty("event_data_1") var eventData1: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_2") var eventData2: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_3") var eventData3: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_4") var eventData4: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_5") var eventData5: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_6") var eventData6: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_7") var eventData7: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_8") var eventData8: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_9") var eventData9: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_10") var eventData10: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_11") var eventData11: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_12") var eventData12: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_13") var eventData13: Iterable<GroupContextDataRaw>?,
    @JsonProperty("event_data_14") var eventData14: Iterable<GroupContextDataRaw>?,
)
