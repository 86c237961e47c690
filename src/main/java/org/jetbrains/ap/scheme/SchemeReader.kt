/*
 * Reads an events scheme JSON file and turns its nullable Gson model into EventsScheme
 * descriptors. readEventScheme parses it with GSON, then transformScheme walks groups, events and
 * fields, and each level appends problems to one shared error list. Any recorded error discards
 * the whole scheme: the errors go out as a single TeamCity error and readEventScheme throws
 * IllegalArgumentException.
 */
package org.jetbrains.ap.scheme

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jetbrains.fus.reporting.schema.generation.EventDescriptor
import com.jetbrains.fus.reporting.schema.generation.EventsScheme
import com.jetbrains.fus.reporting.schema.generation.FieldDataType
import com.jetbrains.fus.reporting.schema.generation.FieldDescriptor
import com.jetbrains.fus.reporting.schema.generation.GroupDescriptor
import org.jetbrains.ap.scheme.model.FieldDataTypeAdapter
import org.jetbrains.ap.scheme.model.JsonEventSchemeEvent
import org.jetbrains.ap.scheme.model.JsonEventSchemeField
import org.jetbrains.ap.scheme.model.JsonEventSchemeGroup
import org.jetbrains.ap.scheme.model.JsonEventsScheme
import java.io.File

object SchemeReader {

  /**
   * The adapter handles FieldDataType values; pretty printing and serializeNulls only matter when
   * this instance writes JSON.
   */
  val GSON: Gson = GsonBuilder()
    .setPrettyPrinting()
    .serializeNulls()
    .registerTypeAdapter(FieldDataType::class.java, FieldDataTypeAdapter())
    .create()

  fun readEventScheme(schemeFile: File): EventsScheme {
    if (!schemeFile.exists()) throw IllegalArgumentException("$schemeFile file is not found")
    // Gson returns null for empty input, which becomes an exception here rather than a null
    // scheme.
    val scheme = GSON.fromJson(schemeFile.readText(), JsonEventsScheme::class.java) ?: throw IllegalArgumentException("Scheme is empty or null")
    return transformScheme(scheme) ?: throw IllegalArgumentException("Scheme is not correct: $schemeFile")
  }

  private fun transformScheme(eventsScheme: JsonEventsScheme): EventsScheme? {
    val errors = mutableListOf<String>()
    // A missing group list gives an empty scheme. Failed groups are dropped by mapNotNull, but
    // their errors still make the result null.
    val scheme = eventsScheme.scheme?.mapNotNull { transformGroup(it, errors) } ?: emptyList()
    return if (errors.isEmpty()) {
      EventsScheme(eventsScheme.buildNumber, scheme, eventsScheme.commitHash)
    } else {
      TeamCity.error(errors.joinToString(separator = "\n"))
      null
    }
  }

  private fun transformGroup(group: JsonEventSchemeGroup, errors: MutableList<String>): GroupDescriptor? {
    val groupId = group.id
    if (groupId == null) {
      errors += "Group id is null"
      return null
    }
    if (group.type == null) {
      errors += "Group type should be `state` or `counter` (groupId=$groupId)"
      return null
    }
    if (group.version == null) {
      errors += "Group version should be not null(groupId=$groupId)"
      return null
    }
    // A hash set stores equal event descriptors only once.
    val events = hashSetOf<EventDescriptor>()
    // forEach is inline, so this return null exits transformGroup itself: the first invalid event
    // discards the group and skips its remaining events. Each group therefore records at most one
    // error.
    group.schema?.forEach { event ->
      events += transformEvent(event, groupId, errors) ?: return null
    }

    return GroupDescriptor(groupId, group.type, group.version, events,
                           group.description, group.className, group.recorder)
  }

  private fun transformEvent(event: JsonEventSchemeEvent, groupId: String, errors: MutableList<String>): EventDescriptor? {
    val eventId = event.event
    if (eventId == null) {
      errors += "Event id is null (groupId=$groupId)"
      return null
    }
    val fields = hashSetOf<FieldDescriptor>()
    // Same early exit: the first invalid field drops the whole event.
    event.fields?.forEach { field ->
      fields += transformField(field, groupId, eventId, errors) ?: return null
    }
    return EventDescriptor(eventId, fields, event.description)
  }

  private fun transformField(field: JsonEventSchemeField, groupId: String, eventId: String, errors: MutableList<String>): FieldDescriptor? {
    val path = field.path
    if (path == null) {
      errors += "Field path is null (groupId=$groupId, eventId=$eventId)"
      return null
    }
    val rules = field.value
    if (rules == null) {
      errors += "Validation rules are not specified (groupId=$groupId, eventId=$eventId, field=$path)"
      return null
    }
    // Only path and value are required; the data type defaults to PRIMITIVE and anonymization to
    // false.
    val dataType = field.dataType ?: FieldDataType.PRIMITIVE
    val shouldBeAnonymized = field.shouldBeAnonymized ?: false

    return FieldDescriptor(path, rules, dataType, shouldBeAnonymized, field.description)
  }

}
