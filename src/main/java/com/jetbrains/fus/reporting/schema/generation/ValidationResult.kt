package com.jetbrains.fus.reporting.schema.generation

/**
 * Error messages keyed by group id; a group without messages is correct.
 */
class ValidationResult {
  private val errorsByGroup = LinkedHashMap<String, MutableList<String>>()

  val errors: Map<String, List<String>>
    get() = errorsByGroup

  fun addError(groupId: String, message: String) {
    errorsByGroup.getOrPut(groupId) { mutableListOf() }.add(message)
  }

  fun isCorrectGroup(groupId: String): Boolean = errorsByGroup[groupId].isNullOrEmpty()

  /**
   * A new result holding the errors of both; neither input changes.
   */
  fun merge(other: ValidationResult): ValidationResult {
    val merged = ValidationResult()
    for (result in listOf(this, other)) {
      result.errors.forEach { (groupId, messages) -> messages.forEach { merged.addError(groupId, it) } }
    }
    return merged
  }
}
