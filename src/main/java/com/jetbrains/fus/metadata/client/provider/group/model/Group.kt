package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.jetbrains.fus.metadata.client.provider.product.model.Revision
import com.jetbrains.fus.metadata.client.provider.product.model.RevisionId
import com.jetbrains.fus.metadata.client.provider.product.model.RevisionRange

/**
 * Data class representing a group in the JSON input file.
 * @property id A unique identifier for the group.
 * @property title A human-readable title for the group.
 * @property description A description of the group.
 * @property products List of products that the group belongs to.
 * @property type A type of the group.
 * @property builds List of build ranges for the group. Each range represents a set of builds, to which the group belongs.
 * @property versions List of versions for the group.
 * @property revisions List of revisions for the group.
 * @property annotation Optional event-specific annotations.
 * @property context Optional group context configuration.
 * @property baselines Optional group baselines data.
 * @property autoSelectedEvent Optional auto selected event, superseded by [autoSelectedEvents].
 * @property autoSelectedEvents Optional list of auto selected events.
 * @property events Set of events where this group is displayed.
 * @property authors Optional list of people responsible for this group.
 * @property general Flag indicating if the group is general.
 * @property recorder The name of the recorder associated with the group.
 **/
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Group(
    val id: String,
    val title: String,
    val description: String,
    val type: GroupType,
    val products: List<String>,
    val builds: List<RevisionRange>,
    val versions: List<RevisionRange>,
    val revisions: List<Revision>,
    val annotation: GroupAnnotation? = null,
    val context: GroupContext? = null,
    val baselines: GroupBaselines? = null,
    @Deprecated("Logic moved to auto_selected_events field")
    @JsonProperty("auto_selected_event")
    val autoSelectedEvent: String? = null,
    @JsonProperty("auto_selected_events")
    val autoSelectedEvents: List<AutoSelectedEvent>? = null,
    val events: Set<GroupEvent>,
    val authors: List<GroupAuthors>?,
    @JsonIgnore
    val general: Boolean = false,
    val recorder: String? = null,
) {
    /**
     * The init checks guarantee that exactly one of builds and versions is non-empty, so builds
     * alone decides the type.
     */
    @get:JsonIgnore
    val revisionType: GroupRevisionType
        get() = when (builds.isNotEmpty()) {
            true -> GroupRevisionType.PRODUCT_BUILD
            else -> GroupRevisionType.GROUP_VERSION
        }

    /**
     * Build prefix ranges derived from the revisions of a version-based group.
     * Empty for groups defined by product builds.
     **/
    @get:JsonIgnore
    val buildPrefixes: List<RevisionRange> by lazy {
        // Example: active prefixes 201 and 211 with a deprecated 203 between them give the ranges
        // 201–203 and an open range from 211.
        mutableListOf<RevisionRange>().apply {
            if (revisionType != GroupRevisionType.GROUP_VERSION)
                return@apply

            revisions.forEach { revision ->

                if (revision.buildPrefix == null)
                    // Revisions without a build prefix neither open nor close a range.
                    return@forEach

                // an active revision opens a new range, a deprecated one closes the currently open range
                if (!revision.deprecated) {
                    // An active revision while a range is still open is ignored, so the open range
                    // keeps its first start.
                    if (isEmpty() || last().end != null)
                        add(RevisionRange(revision.buildPrefix!!))
                } else {
                    // A deprecation with no open range, or whose prefix is not above the open
                    // range's start, leaves the list unchanged.
                    if (isNotEmpty() && last().end == null &&
                        last().start < revision.buildPrefix!!
                    )
                        this[size - 1] =
                            this[size - 1].copy(end = revision.buildPrefix)
                }
            }
        }.toList()
    }

    /**
     * These checks throw IllegalStateException, so an inconsistent group cannot be constructed,
     * including during deserialization.
     */
    init {
        validateRevisionRanges(builds)

        validateRevisionRanges(versions)

        check(revisions.isNotEmpty()) {
            "Revisions cannot be empty"
        }

        // This check and the next reject the same inputs; together they require exactly one of
        // versions and builds to be non-empty.
        check(versions.isNotEmpty() xor builds.isNotEmpty()) {
            "Versions and builds cannot be non-empty simultaneously"
        }

        check(builds.isNotEmpty() xor versions.isNotEmpty()) {
            "Cannot determine group revision type. Group either has both builds and versions or has none."
        }

        // Every context member whose name starts with "data" is called by reflection and must
        // return a nullable list of GroupContextData.
        context?.let {
            GroupContext::class.members.asSequence()
                .filter { it.name.startsWith("data") }
                .forEach { member ->
                    (member.call(it) as List<GroupContextData>?)?.forEach {
                        // Each context entry must set exactly one of builds or versions.
                        check((it.builds == null) xor (it.versions == null)) {
                            "Group context data revision type is different from group"
                        }
                    }
                }
        }
    }

    /**
     * Function to extract "path" and corresponding values from a list of [GroupAnnotationConditionedItem]
     * This method takes an EventData lists from [annotation] object and  [eventId] as input and returns a map
     * containing path and the corresponding values from those path where [eventId] is present in a [GroupAnnotationConditionedItem.eventId].
     * If none of those lists contains the necessary [eventId] returns an empty map.
     *
     * @param  eventId The event ID to check within the event list.
     * @param  groupVersion The event group version to check within the event list.
     * @return A map containing path (key) and the corresponding annotations for each eventData list,
     * where [eventId] is present in a [GroupAnnotationConditionedItem.eventId]. Returns an empty map if [eventId] is not found.
     */
    fun getAnnotationsByEventIdAndGroupVersion(
        eventId: String,
        groupVersion: String?
    ): Map<String, List<GroupPathAnnotation>> {
        val valueAnnotationsMap = mutableMapOf<String, List<GroupPathAnnotation>>()

        // Convert eventDataList to map where value and annotationList linked
        getGroupContextAnnotationMap()
            .forEach { (groupContextDataList, groupAnnotationList) ->
                val path = GroupContext.retrievePath(groupContextDataList, eventId, groupVersion)
                // Items with a null eventId never match.
                val pathValueAnnotationList = findPathAnnotations(groupAnnotationList, eventId)

                // A path is kept only if it is non-empty and has at least one matching annotation.
                // A later slot with the same path overwrites an earlier one.
                if (!pathValueAnnotationList.isNullOrEmpty() && !path.isNullOrEmpty())
                    valueAnnotationsMap[path] = pathValueAnnotationList
            }

        // Returns a read-only copy, so callers cannot change the map built here.
        return valueAnnotationsMap.toMap()
    }

    /**
     * Slot N of the context is paired with eventDataN of the annotation. Equal context lists share
     * one map key, so the later slot replaces the earlier one.
     */
    private fun getGroupContextAnnotationMap(): Map<List<GroupContextData>, Iterable<GroupAnnotationConditionedItem>> =
        buildMap {
            // A missing annotation list becomes empty, so this slot contributes nothing to the
            // result.
            context?.data1?.let { put(it, annotation?.eventData1 ?: emptyList()) }
            context?.data2?.let { put(it, annotation?.eventData2 ?: emptyList()) }
            context?.data3?.let { put(it, annotation?.eventData3 ?: emptyList()) }
            context?.data4?.let { put(it, annotation?.eventData4 ?: emptyList()) }
            context?.data5?.let { put(it, annotation?.eventData5 ?: emptyList()) }
            context?.data6?.let { put(it, annotation?.eventData6 ?: emptyList()) }
            context?.data7?.let { put(it, annotation?.eventData7 ?: emptyList()) }
            context?.data8?.let { put(it, annotation?.eventData8 ?: emptyList()) }
            context?.data9?.let { put(it, annotation?.eventData9 ?: emptyList()) }
            context?.data10?.let { put(it, annotation?.eventData10 ?: emptyList()) }
            context?.data11?.let { put(it, annotation?.eventData11 ?: emptyList()) }
            context?.data12?.let { put(it, annotation?.eventData12 ?: emptyList()) }
        }

    /**
     * Function to find the path annotations that belong to an event.
     * The function takes [annotations] and [eventId] as args and iterates through the list,
     * checks if the 'eventId' property of each [GroupAnnotationConditionedItem] object contains [eventId].
     *
     * @param  annotations Annotation list.
     * @param  eventId The event ID to check within the event list.
     * @return List of annotations where eventId is presented. Returns null if [annotations] is null.
     */
    private fun findPathAnnotations(annotations: Iterable<GroupAnnotationConditionedItem>?, eventId: String):
            List<GroupPathAnnotation>? {
        return annotations?.filter { annotation -> annotation.eventId?.contains(eventId) == true }
            ?.map { GroupPathAnnotation(it.value, it.title, it.description) }
    }

    private fun validateRevisionRanges(revisionRanges: List<RevisionRange>) {
        revisionRanges.forEachIndexed { i, versionRange ->
            check(!(versionRange.end == null && i != revisionRanges.size - 1)) {
                "Incorrect set of build ranges: $revisionRanges. Only the last range is allowed to be open."
            }

            if (i != 0) {
                // The previous end is non-null here because an open range before the last one
                // already failed the check above. Ranges must be strictly ordered: a range that
                // starts at the previous end is rejected.
                check(revisionRanges[i - 1].end!! < versionRange.start) {
                    "Incorrect set of build ranges: $revisionRanges. Ranges are not allowed to intersect."
                }
            }
        }
    }
}
