/*
 * Gathers the schema changes recorded for one group, keyed by its id and version, along with the
 * commits tied to them; one-off changes are nullable, while per-event and per-field changes sit in
 * hash sets, which drop equal duplicates.
 */
package org.jetbrains.ap.scheme.model

/**
 * Equality and hashCode cover the mutable sets and commit list, so mutating one changes the hash
 * of an instance already stored in a hash-based collection; recorder has no default and must be
 * passed.
 */
data class GroupChanges(
    val groupId: String,
    val groupVersion: Int,
    val className: String? = null,
    val recorder: String?,
    var addGroupChange: AddGroup? = null,
    var deleteGroupChange: DeleteGroup? = null,
    var addEventChanges: MutableSet<AddEvent> = hashSetOf(),
    var deleteEventChanges: MutableSet<DeleteEvent> = hashSetOf(),
    var addFieldChanges: MutableSet<AddField> = hashSetOf(),
    var deleteFieldChanges: MutableSet<DeleteField> = hashSetOf(),
    var validationRulesChanges: MutableSet<ChangeValidationRules> = hashSetOf(),
    var dataTypesChanges: MutableSet<ChangeDataType> = hashSetOf(),
    var groupDescriptionChange: ChangeGroupDescription? = null,
    var eventsDescriptionsChanges: MutableSet<ChangeEventDescription> = hashSetOf(),
    var fieldsDescriptionsChanges: MutableSet<ChangeFieldDescription> = hashSetOf(),
    var addFieldToAnonymizeChanges: MutableSet<AddFieldToAnonymize> = hashSetOf(),
    var relatedCommits: MutableList<Commit> = mutableListOf()
)
