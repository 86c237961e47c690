package com.jetbrains.fus.reporting.schema.generation

/**
 * Finds the repeats that the scheme reader lets through: a group id twice in one recorder, an
 * event id twice in one group, a field path twice in one event.
 */
object SchemeValidator {

  fun validateEventScheme(groups: List<GroupDescriptor>): ValidationResult {
    val result = ValidationResult()
    groups.repeated { Pair(it.recorder, it.id) }.forEach { (recorder, groupId) ->
      result.addError(groupId, "Group id should be unique within a recorder (groupId=$groupId, recorder=$recorder)")
    }
    for (group in groups) {
      group.schema.repeated { it.event }.forEach { eventId ->
        result.addError(group.id, "Event id should be unique within a group (groupId=${group.id}, eventId=$eventId)")
      }
      for (event in group.schema) {
        event.fields.repeated { it.path }.forEach { path ->
          result.addError(group.id, "Field path should be unique within an event (groupId=${group.id}, eventId=${event.event}, field=$path)")
        }
      }
    }
    return result
  }

  private fun <T, K> Collection<T>.repeated(key: (T) -> K): Set<K> =
    groupingBy(key).eachCount().filterValues { it > 1 }.keys
}
