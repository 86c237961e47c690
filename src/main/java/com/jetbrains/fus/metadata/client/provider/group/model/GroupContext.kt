/*
 * Reads a group's context entries from up to fourteen numbered JSON keys and finds an entry's path
 * by event id and group version. toListOfContextData joins the non-null lists in key order,
 * context_data_1 first. retrievePath scans such a list and returns the path of the first match, so
 * an earlier key wins when several entries match.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.jetbrains.fus.metadata.client.provider.product.model.RevisionId

/**
 * Unknown JSON keys are ignored on deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupContext(
  @JsonProperty("context_data_1") var data1: List<GroupContextData>?,
  @JsonProperty("context_data_2") var data2: List<GroupContextData>?,
  @JsonProperty("context_data_3") var data3: List<GroupContextData>?,
  @JsonProperty("context_data_4") var data4: List<GroupContextData>?,
  @JsonProperty("context_data_5") var data5: List<GroupContextData>?,
  @JsonProperty("context_data_6") var data6: List<GroupContextData>?,
  @JsonProperty("context_data_7") var data7: List<GroupContextData>?,
  @JsonProperty("context_data_8") var data8: List<GroupContextData>?,
  @JsonProperty("context_data_9") var data9: List<GroupContextData>?,
  @JsonProperty("context_data_10") var data10: List<GroupContextData>?,
  @JsonProperty("context_data_11") var data11: List<GroupContextData>?,
  @JsonProperty("context_data_12") var data12: List<GroupContextData>?,
  @JsonProperty("context_data_13") var data13: List<GroupContextData>?,
  @JsonProperty("context_data_14") var data14: List<GroupContextData>?
) {
  fun toListOfContextData() : List<GroupContextData> {
    // Null lists are dropped, so if all fourteen are null the result is empty.
    return listOfNotNull(
      data1,
      data2,
      data3,
      data4,
      data5,
      data6,
      data7,
      data8,
      data9,
      data10,
      data11,
      data12,
      data13,
      data14
    ).flatten()
  }

  companion object {

    fun retrievePath(contextDataList: List<GroupContextData>, eventId: String?, groupVersion: String?) : String? =
      findByEventIdAndGroupVersion(contextDataList, eventId, groupVersion)?.path

    private fun findByEventIdAndGroupVersion(listOfContexts: List<GroupContextData>?, eventId: String?, groupVersion: String?) : GroupContextData? {
      if (listOfContexts != null) {
        for (contextData in listOfContexts) {
          // An entry without an event_id set never matches.
          val eventIdMatch = contextData.eventId?.contains(eventId) ?: false
          // A null or empty groupVersion matches any entry; otherwise only entries whose versions
          // range contains it match, so entries that carry only builds never do.
          val groupVersionMatch = if (groupVersion.isNullOrEmpty()) true else contextData.versions?.contains(RevisionId(groupVersion)) ?: false
          if (eventIdMatch && groupVersionMatch) {
            return contextData
          }
        }
      }

      return null
    }
  }
}
