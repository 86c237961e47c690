/*
 * Compares a new list of group descriptors with an old one and collects into a ValidationResult
 * every schema change made without the required version bump. Groups are matched by name through
 * computeChanges, and only groups present in both lists are examined; added or removed groups are
 * ignored. For each changed group, checkSchemeEquals compares event names first, then merges each
 * differing event's fields by name and reports added or deleted fields, newly allowed rules, type
 * changes and anonymization changes. fieldShouldBeChecked exempts some field paths from part of
 * these checks.
 */
package org.jetbrains.ap.scheme

import com.jetbrains.fus.reporting.schema.generation.EventDescriptor
import com.jetbrains.fus.reporting.schema.generation.EventsSchemePart
import com.jetbrains.fus.reporting.schema.generation.FieldDescriptor
import com.jetbrains.fus.reporting.schema.generation.GroupDescriptor
import com.jetbrains.fus.reporting.schema.generation.ValidationResult

object GroupVersionValidator {

  /**
   * Exact paths exempt from checks; paths starting with "additional" are exempted separately by
   * prefix.
   */
  private val pathsToIgnore = hashSetOf("plugin", "plugin_type", "plugin_version")

  /**
   * Errors accumulate in one result that is returned rather than thrown. By default a changed
   * schema is flagged when the new version is not greater than the old one; with
   * checkOnlyEqualityVersions it is flagged only when the versions are equal. For example, old
   * version 3 and new version 2 with a changed schema is reported by default but passes in
   * equality mode.
   */
  fun checkGroupVersionsIncremented(newEventScheme: List<GroupDescriptor>,
                                            oldEventScheme: List<GroupDescriptor>,
                                            startTeamCityTest: Boolean = true,
                                            checkOnlyEqualityVersions: Boolean = false): ValidationResult  {
    val errors = ValidationResult()
    computeChanges(
      newEventScheme, oldEventScheme,
      onAdd = {}, onDelete = {},
      onSame = { newValue: GroupDescriptor, oldValue: GroupDescriptor ->
        val groupId = newValue.id
        if (startTeamCityTest) {
          // Called for every group present in both lists, before and regardless of whether its
          // schema changed.
          TeamCity.testStarted(groupId)
        }
        if (checkOnlyEqualityVersions && (oldValue.schema != newValue.schema) && (newValue.version == oldValue.version)) {
          // Both branches run the same detailed comparison; only the version condition that
          // triggers it differs.
          checkSchemeEquals(newValue.schema, oldValue.schema, groupId, errors)
        }
        else if (!checkOnlyEqualityVersions && (oldValue.schema != newValue.schema) && (newValue.version <= oldValue.version)) {
          checkSchemeEquals(newValue.schema, oldValue.schema, groupId, errors)
        }}
    )
    return errors
  }

  private fun checkSchemeEquals(newEventsScheme: Set<EventDescriptor>,
                                oldEventsScheme: Set<EventDescriptor>,
                                groupId: String,
                                errors: ValidationResult) {

    // Both sides are sorted by name so that their name lists can be compared as ordered lists.
    val newScheme =  newEventsScheme.sortedBy { it.name }
    val oldScheme =  oldEventsScheme.sortedBy { it.name }

    // Different event names (added, removed or renamed) report only the names and skip per-field comparison.
    if (newScheme.map { it.name } != oldScheme.map { it.name }) {
      errors.addError(
        groupId,
        """
          Group version should be incremented if events were changed (groupId=$groupId)
          Old scheme: ${oldScheme.map { it.name }}
          New scheme: ${newScheme.map { it.name }}
        """.trimIndent()
      )
      return
    }
    // Events are paired by position after sorting by name; both lists hold the same names here.
    for (i in 0 until newScheme.size) {
      val newEvent = newScheme[i]
      val oldEvent = oldScheme[i]
      // Events that are equal as a whole are skipped; only unequal pairs get a field-level diff.
      if (newEvent != oldEvent) {
        val eventId = newEvent.event
        computeChanges(
          newEvent.fields, oldEvent.fields,
          onAdd = { newValue: FieldDescriptor ->
            if (fieldShouldBeChecked(newValue)) {
              errors.addError(
                groupId,
                "Group version should be incremented if field was added (event=$eventId, field=${newValue.path})\n" +
                "New field: $newValue"
              )
            }
          },
          onDelete = { oldValue: FieldDescriptor ->
            if (fieldShouldBeChecked(oldValue)) {
              errors.addError(
                groupId,
                "Group version should be incremented if field was deleted (event=$eventId, field=${oldValue.path})\n" +
                "Old field: $oldValue"
              )
            }
          },
          onSame = { newField: FieldDescriptor, oldField: FieldDescriptor ->
                val newRules = RuleReferenceResolver.resolveRules(newField.value, null, null)
                val oldRules = RuleReferenceResolver.resolveRules(oldField.value, null, null)
                val addedRules = newRules.filter { rule -> rule !in oldRules }
                if (!addedRules.isEmpty() && fieldShouldBeChecked(newField)) {
                  errors.addError(
                    groupId,
                    "Group version should be incremented if field was changed (event=$eventId, field=${newField.path})\n" +
                    "New rules: ${addedRules.sorted()}"
                  )
                }
                if (newField.dataType != oldField.dataType) {
                  errors.addError(
                    groupId,
                    "Group version should be incremented if field type was changed (event=$eventId, field=${newField.path})\n" +
                    "Old type: " + oldField.dataType + '\n' +
                    "New type: " + newField.dataType
                  )
                }
                if (newField.shouldBeAnonymized != oldField.shouldBeAnonymized) {
                  errors.addError(
                    groupId,
                    "Group version should be incremented if field type was changed (event=$eventId, field=${newField.path})\n" +
                            "Old `shouldBeAnonymized`: " + oldField.shouldBeAnonymized + '\n' +
                            "New `shouldBeAnonymized`: " + newField.shouldBeAnonymized
                  )
                }
              }
        )
      }
    }
  }

  // Additional and plugin-related fields are not subject to version checks
  private fun fieldShouldBeChecked(value: FieldDescriptor): Boolean {
    // For example, "additional.count" is skipped by its prefix and "plugin_version" by the exact
    // set, but "plugin.id" is still checked.
    return !value.path.startsWith("additional") && !pathsToIgnore.contains(value.path)
  }

  // Walks both name-sorted collections in step and reports each entry as added, deleted or present in both
  private fun <T : EventsSchemePart> computeChanges(newScheme: Collection<T>,
                                                    oldScheme: Collection<T>,
                                                    onAdd: (T) -> Unit,
                                                    onDelete: (T) -> Unit,
                                                    onSame: (T, T) -> Unit) {
    // The merge below needs both lists sorted by the same key. If a name repeats on one side, the
    // unmatched extra copy is reported as added or deleted.
    val newValues = newScheme.sortedBy(EventsSchemePart::getName)
    val oldValues = oldScheme.sortedBy(EventsSchemePart::getName)

    var newValuesIndex = 0
    var oldValuesIndex = 0

    val newValuesSize = newValues.size
    val oldValuesSize = oldValues.size

    while ((newValuesIndex < newValuesSize) && (oldValuesIndex < oldValuesSize)) {
      val newValue = newValues[newValuesIndex]
      val oldValue = oldValues[oldValuesIndex]
      // Trace with new [a, c] and old [b, c]: a < b reports a as added; c > b reports b as
      // deleted; c == c calls onSame.
      if (newValue.name == oldValue.name) {
        onSame(newValue, oldValue)
        newValuesIndex++
        oldValuesIndex++
      }
      else if (newValue.name < oldValue.name) {
        onAdd(newValue)
        newValuesIndex++
      }
      else {
        onDelete(oldValue)
        oldValuesIndex++
      }
    }

    // Only one of these two tail loops can do any work, because the main loop stops as soon as
    // either list is exhausted.
    while (oldValuesIndex < oldValuesSize) {
      val oldValue = oldValues[oldValuesIndex]
      onDelete(oldValue)
      oldValuesIndex++
    }

    while (newValuesIndex < newValuesSize) {
      val newValue = newValues[newValuesIndex]
      onAdd(newValue)
      newValuesIndex++
    }
  }
}
