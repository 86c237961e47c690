/*
 * Compares an old and a new statistics event scheme and returns the scheme changes between them
 * along with the validation errors found. Groups, their events and the events' fields are matched
 * by name through one generic merge walk, which calls level-specific handlers for added, deleted
 * and matching entries. One mutable Context carries the group and event being compared, so
 * field-level handlers rely on the enclosing group and event steps having set it first. Changes
 * for groups that fail isCorrectGroup on the collected errors are dropped at the end.
 */
package org.jetbrains.ap.scheme

import com.jetbrains.fus.reporting.schema.generation.EventDescriptor
import com.jetbrains.fus.reporting.schema.generation.EventsSchemePart
import com.jetbrains.fus.reporting.schema.generation.FieldDescriptor
import com.jetbrains.fus.reporting.schema.generation.GroupDescriptor
import com.jetbrains.fus.reporting.schema.generation.GroupType
import com.jetbrains.fus.reporting.schema.generation.ValidationResult
import org.jetbrains.ap.scheme.model.AddEvent
import org.jetbrains.ap.scheme.model.AddField
import org.jetbrains.ap.scheme.model.AddFieldToAnonymize
import org.jetbrains.ap.scheme.model.AddGroup
import org.jetbrains.ap.scheme.model.ChangeDataType
import org.jetbrains.ap.scheme.model.ChangeEventDescription
import org.jetbrains.ap.scheme.model.ChangeFieldDescription
import org.jetbrains.ap.scheme.model.ChangeGroupDescription
import org.jetbrains.ap.scheme.model.ChangeValidationRules
import org.jetbrains.ap.scheme.model.DeleteEvent
import org.jetbrains.ap.scheme.model.DeleteField
import org.jetbrains.ap.scheme.model.DeleteGroup
import org.jetbrains.ap.scheme.model.SchemeChange

/**
 * Holds no fields of its own; all state for a run lives in the Context created by computeChanges.
 */
object StatisticsSchemeChangesDetector {
  /**
   * Shared cursor for the nested walk: groupScheme and event are overwritten as the walk enters
   * each group or event, and errors accumulates messages keyed by group id for the whole run.
   */
  data class Context(var groupScheme: GroupDescriptor?,
                     var event: String?,
                     var errors: ValidationResult)

  /**
   * Returns the detected changes and the validation result; the same errors also decide which
   * changes are kept.
   */
  fun computeChanges(newEventScheme: Collection<GroupDescriptor>,
                     oldEventScheme: Collection<GroupDescriptor>): Pair<List<SchemeChange>, ValidationResult> {
    TeamCity.progressStart("Compute changes in scheme")
    val context = Context(null /*group info*/,
                          null /*event*/,
                          ValidationResult())
    val result = computeEventSchemeChanges(
      newEventScheme, oldEventScheme, context, this::createAddGroupChange, this::createDeleteGroupChange, this::computeEventsChanges)
    TeamCity.progressFinish("Compute changes in scheme")
    /**
     * Filtering waits until the whole walk ends, because an error can be recorded for a group
     * after some of its changes were already produced, for example a null field description found
     * after an event description change.
     */
    return Pair(result.filter { context.errors.isCorrectGroup(it.groupId) }, context.errors)
  }


  /**
   * Entries only in the new list go to onAdd, entries only in the old list go to onDelete, and
   * entries with equal names go to onChange, whose nested changes are appended in place. Null
   * results from onAdd or onDelete are skipped.
   */
  private fun <T : EventsSchemePart> computeEventSchemeChanges(newEventsScheme: Collection<T>,
                                                               oldEventsScheme: Collection<T>,
                                                               context: Context,
                                                               onAdd: (T, Context) -> SchemeChange?,
                                                               onDelete: (T, Context) -> SchemeChange?,
                                                               onChange: (T, T, Context) -> List<SchemeChange>): List<SchemeChange> {
    // Both lists are sorted by name and walked together, like a merge
    val newScheme = newEventsScheme.sortedBy(EventsSchemePart::getName)
    val oldScheme = oldEventsScheme.sortedBy(EventsSchemePart::getName)
    val result = mutableListOf<SchemeChange>()
    var newSchemeIndex = 0
    var oldSchemeIndex = 0
    val newSchemeSize = newScheme.size
    val oldSchemeSize = oldScheme.size
    // Example: new names [a, c] and old names [b, c] give add a (a < b), then delete b (c > b),
    // then onChange for c. Names are consumed in pairs, so a name listed twice in new but once in
    // old gets one onChange and one onAdd.
    while (newSchemeIndex < newSchemeSize && oldSchemeIndex < oldSchemeSize) {
      val newEventScheme = newScheme[newSchemeIndex]
      val oldEventScheme = oldScheme[oldSchemeIndex]
      when {
        newEventScheme.name == oldEventScheme.name -> {
          result.addAll(onChange(newEventScheme, oldEventScheme, context))
          newSchemeIndex++
          oldSchemeIndex++
        }
        newEventScheme.name < oldEventScheme.name -> {
          addIfNotNull(onAdd(newEventScheme, context), result)
          newSchemeIndex++
        }
        else -> {
          addIfNotNull(onDelete(oldEventScheme, context), result)
          oldSchemeIndex++
        }
      }
    }
    // At most one of these two tail loops does any work, since the main loop stops as soon as
    // either list is exhausted.
    while (oldSchemeIndex < oldSchemeSize) {
      addIfNotNull(onDelete(oldScheme[oldSchemeIndex], context), result)
      oldSchemeIndex++
    }
    while (newSchemeIndex < newSchemeSize) {
      addIfNotNull(onAdd(newScheme[newSchemeIndex], context), result)
      newSchemeIndex++
    }
    return result
  }

  private fun addIfNotNull(change: SchemeChange?, result: MutableList<SchemeChange>) {
    if (change != null) {
      result.add(change)
    }
  }

  /**
   * Group-level onChange: reports a description change, then compares the group's events only if
   * the group type is unchanged.
   */
  private fun computeEventsChanges(newGroupScheme: GroupDescriptor,
                                   oldGroupScheme: GroupDescriptor,
                                   context: Context): List<SchemeChange> {
    val changes = mutableListOf<SchemeChange>()
    val newDescription = newGroupScheme.description
    val oldDescription = oldGroupScheme.description
    // A description going from set to null is an error, not a change; going from null to set
    // yields a change whose old description is null.
    if (newDescription != oldDescription) {
      if (newDescription == null) {
        context.errors.addError(newGroupScheme.id, "New group description should be not null.")
      }
      else {
        changes.add(ChangeGroupDescription(newGroupScheme.id,
                                           newGroupScheme.version,
                                           newGroupScheme.className,
                                           newGroupScheme.recorder,
                                           oldDescription,
                                           newDescription))
      }
    }

    val oldType = oldGroupScheme.type
    val newType = newGroupScheme.type
    // A type change records an error and skips the event comparison for this group entirely.
    if (oldType != newType) {
      context.errors.addError(newGroupScheme.id,
                              "The type of the group should not be changed. OldType=$oldType, newType=$newType")
    }
    else {
      // Must be set before the event walk, since the event and field handlers read the group from
      // the context.
      context.groupScheme = newGroupScheme
      if (oldGroupScheme.schema != newGroupScheme.schema) {
        changes.addAll(
          computeEventSchemeChanges(
            newGroupScheme.schema, oldGroupScheme.schema, context, this::createAddEventChange,
            this::createDeleteEventChange, this::computeFieldsChanges))
      }
    }
    return changes
  }

  /**
   * Event-level onChange: applies the same description rule as groups, then walks the fields with
   * this event stored in the context.
   */
  private fun computeFieldsChanges(newEventScheme: EventDescriptor,
                                   oldEventScheme: EventDescriptor,
                                   context: Context): List<SchemeChange> {
    val changes = mutableListOf<SchemeChange>()
    val newDescription = newEventScheme.description
    val oldDescription = oldEventScheme.description
    if (newDescription != oldDescription) {
      // Set by computeEventsChanges before the event walk that calls this method.
      val groupScheme = context.groupScheme!!
      if (newDescription == null) {
        context.errors.addError(
          groupScheme.id,
          "New event description should be not null. " + "Event = " + newEventScheme.event)
      }
      else {
        changes.add(
          ChangeEventDescription(
            groupScheme.id,
            groupScheme.version,
            groupScheme.className,
            groupScheme.recorder,
            newEventScheme.event,
            oldDescription,
            newDescription))
      }
    }
    // Field handlers read the event name from the context, so it is updated before the field walk
    // starts.
    context.event = newEventScheme.event

    if (oldEventScheme.fields != newEventScheme.fields) {
      changes.addAll(
        computeEventSchemeChanges(
          newEventScheme.fields, oldEventScheme.fields, context, this::createAddFieldChange,
          this::createDeleteFieldChange, this::computeFieldsCharacteristicsChanges))
    }
    return changes
  }

  /**
   * Field-level onChange: each characteristic is checked on its own, so one field can yield
   * description, rule, data type and anonymization results together.
   */
  private fun computeFieldsCharacteristicsChanges(newFieldScheme: FieldDescriptor,
                                                  oldFieldScheme: FieldDescriptor,
                                                  context: Context): List<SchemeChange> {
    val changes = mutableListOf<SchemeChange>()
    // Both were set by the enclosing group and event steps; reached outside that walk, these
    // assertions would throw.
    val groupScheme = context.groupScheme!!
    val event = context.event!!
    val newDescription = newFieldScheme.description
    val oldDescription = oldFieldScheme.description
    if (oldDescription != newDescription) {
      if (newDescription == null) {
        context.errors.addError(
          groupScheme.id,
          "New field description should be not null. " +
          "Event = " +
          event +
          ", field = " +
          newFieldScheme.path)
      }
      else {
        changes.add(
          ChangeFieldDescription(
            groupScheme.id,
            groupScheme.version,
            groupScheme.className,
            groupScheme.recorder,
            event,
            newFieldScheme.path,
            oldDescription,
            newDescription))
      }
    }
    // Raw values that differ but resolve to equal rules produce no change; only a difference in
    // resolved rules is reported, carrying the new value.
    if (oldFieldScheme.value != newFieldScheme.value) {
      val oldRules = RuleReferenceResolver.resolveRules(oldFieldScheme.value, null, null)
      val newRules = RuleReferenceResolver.resolveRules(newFieldScheme.value, null, null)
      if (oldRules != newRules) {
        changes.add(
          ChangeValidationRules(
            groupScheme.name,
            groupScheme.version,
            groupScheme.className,
            groupScheme.recorder,
            event,
            newFieldScheme.path,
            newFieldScheme.value))
      }
    }
    if (oldFieldScheme.dataType != newFieldScheme.dataType) {
      changes.add(
        ChangeDataType(
          groupScheme.id,
          groupScheme.version,
          groupScheme.className,
          groupScheme.recorder,
          event,
          newFieldScheme.path,
          oldFieldScheme.dataType,
          newFieldScheme.dataType))
    }

    // Anonymization may only be switched on: turning it off records an error, turning it on yields
    // an AddFieldToAnonymize change, and an unchanged flag yields nothing.
    if (!newFieldScheme.shouldBeAnonymized && oldFieldScheme.shouldBeAnonymized) {
      context.errors.addError(
        groupScheme.id,
        "Anonymized field should stay anonymized," +
        " rename field if the semantic was changed. " +
        "Event = " +
        event +
        ", field = " +
        newFieldScheme.path)
    }
    else if (newFieldScheme.shouldBeAnonymized && !oldFieldScheme.shouldBeAnonymized) {
      changes.add(
        AddFieldToAnonymize(
          groupScheme.id,
          groupScheme.version,
          groupScheme.className,
          groupScheme.recorder,
          event,
          newFieldScheme.path))
    }
    return changes
  }

  /**
   * An added group's events are not walked; the whole descriptor travels inside the AddGroup
   * change.
   */
  private fun createAddGroupChange(newGroupScheme: GroupDescriptor, context: Context): SchemeChange {
    context.groupScheme = newGroupScheme
    return AddGroup(newGroupScheme.id, newGroupScheme.version, newGroupScheme.className, newGroupScheme.recorder, newGroupScheme)
  }

  private fun createDeleteGroupChange(oldGroupScheme: GroupDescriptor, context: Context): DeleteGroup {
    context.groupScheme = oldGroupScheme
    return DeleteGroup(oldGroupScheme.id, oldGroupScheme.version, oldGroupScheme.className, oldGroupScheme.recorder, oldGroupScheme)
  }

  /**
   * Added and deleted events carry their whole descriptor, so their fields are not walked; the
   * event name is still stored in the context.
   */
  private fun createAddEventChange(newEventScheme: EventDescriptor, context: Context): SchemeChange {
    context.event = newEventScheme.event
    val newGroupScheme = context.groupScheme!!
    return AddEvent(
      newGroupScheme.id, newGroupScheme.version, newGroupScheme.className, newGroupScheme.recorder, newEventScheme)
  }

  private fun createDeleteEventChange(oldEventScheme: EventDescriptor, context: Context): DeleteEvent {
    context.event = oldEventScheme.event
    val groupScheme = context.groupScheme!!
    return DeleteEvent(
      groupScheme.id, groupScheme.version, groupScheme.className, groupScheme.recorder, oldEventScheme)
  }

  /**
   * Reads the group and event from the context, which the enclosing event step set before the
   * field walk.
   */
  private fun createAddFieldChange(newField: FieldDescriptor, context: Context): SchemeChange {
    val newGroupScheme = context.groupScheme!!
    return AddField(
      newGroupScheme.id, newGroupScheme.version, newGroupScheme.className, newGroupScheme.recorder, context.event!!, newField)
  }

  private fun createDeleteFieldChange(oldField: FieldDescriptor, context: Context): DeleteField {
    val groupScheme = context.groupScheme!!
    return DeleteField(
      groupScheme.id, groupScheme.version, groupScheme.className, groupScheme.recorder, context.event!!, oldField)
  }
}
