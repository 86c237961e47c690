/*
 * Exercises the scheme rule checks directly on in-memory descriptors, without files or a child
 * process. SchemeValidator looks for repeated ids and paths. StatisticsSchemeChangesDetector
 * compares a new group list with an old one and returns changes plus errors. GroupVersionValidator
 * decides which groups needed a version increment. Helpers default the description to "d", the
 * recorder to FUS, the type to COUNTER and the version to 1, so each case names only what differs.
 */
package org.jetbrains.ap.scheme

import com.jetbrains.fus.reporting.schema.generation.EventDescriptor
import com.jetbrains.fus.reporting.schema.generation.FieldDataType
import com.jetbrains.fus.reporting.schema.generation.FieldDescriptor
import com.jetbrains.fus.reporting.schema.generation.GroupDescriptor
import com.jetbrains.fus.reporting.schema.generation.GroupType
import com.jetbrains.fus.reporting.schema.generation.SchemeValidator
import org.jetbrains.ap.scheme.model.AddFieldToAnonymize
import org.jetbrains.ap.scheme.model.ChangeDataType
import org.jetbrains.ap.scheme.model.ChangeGroupDescription
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SchemeRulesTest {
  /**
   * Rules become a set, so their order in the call does not matter and repeats collapse.
   */
  private fun field(path: String, vararg rules: String, type: FieldDataType = FieldDataType.PRIMITIVE, anonymized: Boolean = false) =
    FieldDescriptor(path, rules.toSet(), type, anonymized, "d")

  /**
   * Fields are held in a set, yet two fields with one path but different rules are distinct
   * elements, so a repeated path survives to the validator.
   */
  private fun event(id: String, vararg fields: FieldDescriptor) = EventDescriptor(id, fields.toSet(), "d")

  /**
   * version comes before the vararg events, so positional calls pass version then events.
   * recorder, type and description must be named, and the sixth constructor argument is always
   * null.
   */
  private fun group(id: String, version: Int = 1, vararg events: EventDescriptor, recorder: String = "FUS",
                    type: GroupType = GroupType.COUNTER, description: String? = "d") =
    GroupDescriptor(id, type, version, events.toSet(), description, null, recorder)

  @Test
  fun `scheme validator reports repeated group ids, event ids and field paths`() {
    // "shared" appears under two recorders, and "twice" appears twice under one recorder with
    // different versions. "events" repeats an event id. "fields" repeats path f inside e, while
    // the same path in event "other" is allowed.
    val result = SchemeValidator.validateEventScheme(listOf(
      group("shared", recorder = "FUS"), group("shared", recorder = "ML"),
      group("twice", 1), group("twice", 2),
      group("events", 1, event("e"), event("e", field("f", "{enum:a}"))),
      group("fields", 1, event("e", field("f", "{enum:a}"), field("f", "{enum:b}")), event("other", field("f", "{enum:a}")))))

    assertEquals(setOf("twice", "events", "fields"), result.errors.keys)
    assertTrue(result.isCorrectGroup("shared"))
    // "fields" gets a single error, since only e holds f twice.
    assertEquals(1, result.errors.getValue("fields").size)
  }

  @Test
  fun `change detector records errors for changed types, dropped descriptions and dropped anonymization`() {
    val old = listOf(group("type"), group("description"), group("anonymized", 1, event("e", field("f", "{enum:a}", anonymized = true))))
    val new = listOf(group("type", type = GroupType.STATE), group("description", description = null),
                     group("anonymized", 1, event("e", field("f", "{enum:a}"))))

    // Every group keeps its version, and each of these three differences is an error that produces
    // no change entry.
    val (changes, errors) = StatisticsSchemeChangesDetector.computeChanges(new, old)

    assertEquals(emptyList<Any>(), changes)
    assertEquals(setOf("type", "description", "anonymized"), errors.errors.keys)
  }

  @Test
  fun `change detector reports rule, type, anonymization and description changes`() {
    // The "same" field only reorders the values in its enum rule.
    val old = listOf(group("g", 1, event("e", field("same", "{enum:a|b}"), field("typed", "{enum:a}"), field("secret", "{enum:a}"))),
                     group("described", description = null))
    val new = listOf(group("g", 2, event("e", field("same", "{enum:b|a}"), field("typed", "{enum:a}", type = FieldDataType.ARRAY),
                                         field("secret", "{enum:a}", anonymized = true))),
                     group("described", description = "now"))

    val (changes, errors) = StatisticsSchemeChangesDetector.computeChanges(new, old)

    assertTrue(errors.errors.isEmpty())
    // The reordered enum gives no entry. The description change carries the unchanged version 1,
    // and the others carry version 2. Adding anonymization is a change, while dropping it was an
    // error in the test above.
    assertEquals(setOf(ChangeGroupDescription("described", 1, null, "FUS", null, "now"),
                        ChangeDataType("g", 2, null, "FUS", "e", "typed", FieldDataType.PRIMITIVE, FieldDataType.ARRAY),
                        AddFieldToAnonymize("g", 2, null, "FUS", "e", "secret")),
                 changes.toSet())
  }

  @Test
  fun `version check asks for a new version only when the events grew, changed or were renamed`() {
    val old = listOf(group("fields", 1, event("e", field("f", "{enum:a}"))), group("extra", 1, event("e")),
                     group("narrowed", 1, event("e", field("f", "{enum:a}", "{enum:b}"))), group("bumped", 1, event("e")),
                     group("renamed", 1, event("e", field("f", "{enum:a}"))))
    val new = listOf(group("fields", 1, event("e", field("f", "{enum:a}", "{enum:c}"), field("g", "{enum:a}"))),
                     group("extra", 1, event("e", field("additional.info", "{enum:a}"), field("plugin", "{enum:a}"))),
                     group("narrowed", 1, event("e", field("f", "{enum:a}"))), group("bumped", 2, event("e"), event("x")),
                     group("renamed", 1, event("r", field("f", "{enum:a}"))))

    val errors = GroupVersionValidator.checkGroupVersionsIncremented(new, old, startTeamCityTest = false)

    // "fields" adds a rule value and a new field without a version increment, giving two errors.
    // "renamed" changes its event id. Adding only additional.info and plugin fields, removing a
    // rule, or raising the version raises no error.
    assertEquals(setOf("fields", "renamed"), errors.errors.keys)
    assertEquals(2, errors.errors.getValue("fields").size)
  }
}
