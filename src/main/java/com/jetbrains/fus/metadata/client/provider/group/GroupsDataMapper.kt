/*
 * Turns a parsed groups container into model Group objects and drops, with a warning, each raw
 * group whose required property reference reads null. map checks the required list against every
 * raw entry in order, and only the entries that pass reach toGroup. toGroup builds a Group from
 * the raw fields through small converters for ranges, revisions, event ranges, annotations and
 * context. Optional fields become empty lists or sets, or stay null, depending on the field. The
 * skip check looks only at top-level properties, so a missing nested value that a converter reads
 * with !! throws NullPointerException.
 */
package com.jetbrains.fus.metadata.client.provider.group

import com.jetbrains.fus.metadata.client.provider.DataMapper
import com.jetbrains.fus.metadata.client.provider.group.model.AutoSelectedEvent
import com.jetbrains.fus.metadata.client.provider.group.model.AutoSelectedEventRevisionRange
import com.jetbrains.fus.metadata.client.provider.group.model.Group
import com.jetbrains.fus.metadata.client.provider.group.model.GroupAnnotation
import com.jetbrains.fus.metadata.client.provider.group.model.GroupAnnotationConditionedItem
import com.jetbrains.fus.metadata.client.provider.group.model.GroupAnnotationItem
import com.jetbrains.fus.metadata.client.provider.group.model.GroupBaseline
import com.jetbrains.fus.metadata.client.provider.group.model.GroupBaselines
import com.jetbrains.fus.metadata.client.provider.group.model.GroupContext
import com.jetbrains.fus.metadata.client.provider.group.model.GroupContextData
import com.jetbrains.fus.metadata.client.provider.group.model.GroupContextDatatype
import com.jetbrains.fus.metadata.client.provider.group.model.GroupEvent
import com.jetbrains.fus.metadata.client.provider.group.model.GroupEventRevisionRange
import com.jetbrains.fus.metadata.client.provider.group.model.raw.AutoSelectedEventRevisionRangeRaw
import com.jetbrains.fus.metadata.client.provider.group.model.raw.GroupAnnotationConditionedItemRaw
import com.jetbrains.fus.metadata.client.provider.group.model.raw.GroupAnnotationRaw
import com.jetbrains.fus.metadata.client.provider.group.model.raw.GroupContextDataRaw
import com.jetbrains.fus.metadata.client.provider.group.model.raw.GroupContextRaw
import com.jetbrains.fus.metadata.client.provider.group.model.raw.GroupEventRevisionRangeRaw
import com.jetbrains.fus.metadata.client.provider.group.model.raw.GroupRaw
import com.jetbrains.fus.metadata.client.provider.group.model.raw.GroupRevisionRaw
import com.jetbrains.fus.metadata.client.provider.group.model.raw.GroupsContainer
import com.jetbrains.fus.metadata.client.provider.group.model.raw.RevisionRangeRaw
import com.jetbrains.fus.metadata.client.provider.product.model.Revision
import com.jetbrains.fus.metadata.client.provider.product.model.RevisionId
import com.jetbrains.fus.metadata.client.provider.product.model.RevisionRange
import mu.KotlinLogging

/**
 * Turns raw groups into model groups. A group missing a required property is logged and left out;
 * any other inconsistency throws, as the Group checks do.
 */
class GroupsDataMapper : DataMapper<GroupsContainer, List<Group>> {
  /**
   * Used only to report skipped groups.
   */
  private val logger = KotlinLogging.logger(GroupsDataMapperLogger)

  override fun map(from: GroupsContainer): List<Group> {
    // A null groups list gives an empty result. mapNotNull drops the null returned for a skipped
    // entry, so one incomplete group doesn't stop the rest, and the kept groups stay in raw order.
    return (from.groups ?: emptyList()).mapNotNull { raw ->
      if (required.any { it.get(raw) == null }) {
        // The raw entity is passed along in the warning, and mapping goes on with the next entry.
        logger.warn(GroupsDataMapperLogSkippedEntity(raw))
        null
      } else {
        // Every required property is non-null here, so the !! on those fields in toGroup cannot
        // fail. Exceptions from Group's own checks still leave map and abort the whole call.
        raw.toGroup()
      }
    }
  }

  /**
   * builds and versions default to empty lists when absent, while annotation, context and
   * autoSelectedEvents stay null. events becomes a set, and auto_selected_event, authors and
   * recorder pass through unchanged. A baselines primary without event throws here.
   */
  private fun GroupRaw.toGroup(): Group = Group(
    id = id!!,
    title = title!!,
    description = description!!,
    type = type!!,
    products = products!!.toList(),
    builds = builds?.map { it.toRange() } ?: emptyList(),
    versions = versions?.map { it.toRange() } ?: emptyList(),
    revisions = revisions!!.map { it.toRevision() },
    annotation = annotation?.toAnnotation(),
    context = context?.toContext(),
    baselines = baselines?.primary?.let { GroupBaselines(GroupBaseline(it.event!!, it.group, it.title, it.description)) },
    autoSelectedEvent = auto_selected_event,
    autoSelectedEvents = auto_selected_events?.map {
      // Each of the build and version ranges is converted only when present, so either can be null
      // in the result.
      AutoSelectedEvent(it.event_id, it.build?.toAutoSelectedRange(), it.version?.toAutoSelectedRange())
    },
    events = events?.map { GroupEvent(it.eventId, it.build?.toEventRange(), it.version?.toEventRange()) }?.toSet() ?: emptySet(),
    authors = authors,
    recorder = recorder,
  )

  /**
   * from is mandatory and throws NullPointerException when absent. to may stay null, as in the
   * test's open range {"from": "1"}.
   */
  private fun RevisionRangeRaw.toRange() = RevisionRange(from!!, to)

  /**
   * The id is taken from version when set, else from build. For example, {"build": "231"} gives
   * RevisionId 231, and with neither field the !! throws. Missing notes become an empty list and a
   * missing deprecated becomes false.
   */
  private fun GroupRevisionRaw.toRevision() = Revision(
    id = RevisionId((version ?: build)!!),
    buildPrefix = buildPrefix?.let { RevisionId(it) },
    notes = notes ?: emptyList(),
    deprecated = deprecated ?: false,
  )

  /**
   * start and end pass through as strings here, with no parsing or ordering check.
   */
  private fun AutoSelectedEventRevisionRangeRaw.toAutoSelectedRange() = AutoSelectedEventRevisionRange(start, end)

  private fun GroupEventRevisionRangeRaw.toEventRange() = GroupEventRevisionRange(start, end)

  /**
   * Each eventId item needs value and title. Each of the fourteen eventData slots is converted in
   * place, and a missing slot stays null rather than becoming empty.
   */
  private fun GroupAnnotationRaw.toAnnotation(): GroupAnnotation {
    // The optional event id list becomes a set; value and title are mandatory for every
    // conditioned item.
    fun Iterable<GroupAnnotationConditionedItemRaw>.items() =
      map { GroupAnnotationConditionedItem(it.eventId?.toSet(), it.value!!, it.title!!, it.description) }

    return GroupAnnotation(
      eventId = eventId?.map { GroupAnnotationItem(it.value!!, it.title!!, it.description) }?.toSet(),
      eventData1 = eventData1?.items(),
      eventData2 = eventData2?.items(),
      eventData3 = eventData3?.items(),
      eventData4 = eventData4?.items(),
      eventData5 = eventData5?.items(),
      eventData6 = eventData6?.items(),
      eventData7 = eventData7?.items(),
      eventData8 = eventData8?.items(),
      eventData9 = eventData9?.items(),
      eventData10 = eventData10?.items(),
      eventData11 = eventData11?.items(),
      eventData12 = eventData12?.items(),
      eventData13 = eventData13?.items(),
      eventData14 = eventData14?.items(),
    )
  }

  /**
   * Raw eventDataN lists map to GroupContext dataN in the same position, and absent slots stay
   * null.
   */
  private fun GroupContextRaw.toContext(): GroupContext {
    fun Iterable<GroupContextDataRaw>.data() = map {
      // title is mandatory, and builds and versions reuse toRange, so each needs from when
      // present. GroupContextData itself throws unless exactly one of builds and versions is set,
      // which makes a context entry with neither fail the whole map call.
      GroupContextData(
        eventId = it.event_id?.toSet(),
        path = it.path,
        title = it.title!!,
        description = it.description,
        autoSelect = it.auto_select,
        builds = it.builds?.toRange(),
        versions = it.versions?.toRange(),
        datatype = it.datatype?.let { type -> GroupContextDatatype(type.array, type.explodeArray, type.values, type.type) },
      )
    }

    return GroupContext(
      data1 = eventData1?.data(),
      data2 = eventData2?.data(),
      data3 = eventData3?.data(),
      data4 = eventData4?.data(),
      data5 = eventData5?.data(),
      data6 = eventData6?.data(),
      data7 = eventData7?.data(),
      data8 = eventData8?.data(),
      data9 = eventData9?.data(),
      data10 = eventData10?.data(),
      data11 = eventData11?.data(),
      data12 = eventData12?.data(),
      data13 = eventData13?.data(),
      data14 = eventData14?.data(),
    )
  }

  companion object {
    /**
     * These are the fields that toGroup reads with !! at the top level. A field newly read with !!
     * there must be added here too, or a missing value throws instead of skipping the group.
     */
    private val required = listOf(GroupRaw::id, GroupRaw::title, GroupRaw::description, GroupRaw::type,
                                  GroupRaw::products, GroupRaw::revisions)

    /**
     * Names of the GroupRaw properties that no group can be built without.
     */
    val requiredProperties: List<String> = required.map { it.name }
  }
}
