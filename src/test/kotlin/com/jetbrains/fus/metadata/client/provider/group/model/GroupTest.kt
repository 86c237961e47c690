/*
 * Unit tests of the Group model's construction rules and derived data. Groups are built through a
 * helper whose defaults form a valid counter group versioned from 1 with one revision. The tests
 * check how revision ranges must be laid out and which revision kind a group uses. They also check
 * build prefix ranges derived from revisions, annotation lookup through context paths, and how
 * RevisionId values order and fall in ranges.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.jetbrains.fus.metadata.client.provider.product.model.Revision
import com.jetbrains.fus.metadata.client.provider.product.model.RevisionId
import com.jetbrains.fus.metadata.client.provider.product.model.RevisionRange
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class GroupTest {
  /**
   * Defaults give versions from 1, no builds and one revision with id 1. Each test overrides only
   * what it checks.
   */
  private fun group(
    builds: List<RevisionRange> = emptyList(),
    versions: List<RevisionRange> = listOf(RevisionRange("1")),
    revisions: List<Revision> = listOf(Revision(RevisionId(1))),
    context: GroupContext? = null,
    annotation: GroupAnnotation? = null,
  ) = Group("g", "title", "description", GroupType.COUNTER, listOf("IU"), builds, versions, revisions,
            annotation = annotation, context = context, events = emptySet(), authors = null)

  /**
   * A null prefix builds a revision with no build prefix.
   */
  private fun revision(version: Int, prefix: Int?, deprecated: Boolean = false) =
    Revision(RevisionId(version), prefix?.let { RevisionId(it) }, deprecated = deprecated)

  @Test
  fun `revision ranges must be ordered, disjoint and open only at the end`() {
    // The closed range 1 to 3 followed by the open range 4 is a valid layout.
    group(versions = listOf(RevisionRange("1", "3"), RevisionRange("4")))
    // Two open ranges fail, because an open range is allowed only last.
    assertThrows<IllegalStateException> { group(versions = listOf(RevisionRange("1"), RevisionRange("4"))) }
    // Ends are inclusive, so 3 would belong to both ranges, and overlap fails.
    assertThrows<IllegalStateException> { group(versions = listOf(RevisionRange("1", "3"), RevisionRange("3"))) }
    // A reversed range is rejected by RevisionRange itself with IllegalArgumentException, unlike
    // the group checks that throw IllegalStateException.
    assertThrows<IllegalArgumentException> { RevisionRange("3", "1") }
  }

  @Test
  fun `a group has revisions and exactly one of builds and versions`() {
    assertThrows<IllegalStateException> { group(revisions = emptyList()) }
    assertThrows<IllegalStateException> { group(versions = emptyList()) }
    assertThrows<IllegalStateException> { group(builds = listOf(RevisionRange("231"))) }
    // With builds set and versions empty, the revision type is PRODUCT_BUILD.
    assertEquals(GroupRevisionType.PRODUCT_BUILD, group(builds = listOf(RevisionRange("231")), versions = emptyList()).revisionType)
  }

  @Test
  fun `build prefixes open on active revisions and close on deprecated ones`() {
    val revisions = listOf(
      revision(1, 201), revision(2, 202), revision(3, null, deprecated = true), revision(4, 203, deprecated = true),
      revision(5, 200, deprecated = true), revision(6, 211), revision(7, 211, deprecated = true))
    // Active 201 opens a range, and active 202 leaves it open. Revision 3 has no prefix and
    // changes nothing. Deprecated 203 closes the range at 203. Deprecated 200 leaves no trace
    // after the close. Active 211 opens a new range, and deprecated 211 does not close it, giving
    // 201 to 203, then 211 left open.
    assertEquals(listOf(RevisionRange("201", "203"), RevisionRange("211")), group(revisions = revisions).buildPrefixes)

    val byBuilds = group(builds = listOf(RevisionRange("231")), versions = emptyList(), revisions = listOf(revision(1, 201)))
    // A group versioned by builds yields no build prefixes even when its revisions carry prefixes.
    assertEquals(emptyList<RevisionRange>(), byBuilds.buildPrefixes)
  }

  @Test
  fun `annotations are found by event and group version through the context path`() {
    fun data(path: String, versions: RevisionRange) = GroupContextData(setOf("invoked"), path, "t", null, versions = versions)
    // In slot 1, old_path is valid for version 1 only and action_id from version 2. In slot 3,
    // place is valid from version 1.
    val context = GroupContext(listOf(data("old_path", RevisionRange("1", "1")), data("action_id", RevisionRange("2"))),
                               null, listOf(data("place", RevisionRange("1"))), null, null, null, null, null, null, null, null, null, null, null)
    fun item(event: String, value: String) = GroupAnnotationConditionedItem(setOf(event), value, value.uppercase(), null)
    // Slot 1 annotates "copy" for invoked and "paste" for other. Slot 3 annotates only "menu" for
    // other, so place never has an invoked annotation.
    val annotation = GroupAnnotation(null, listOf(item("invoked", "copy"), item("other", "paste")), null, listOf(item("other", "menu")),
                                     null, null, null, null, null, null, null, null, null, null, null)
    val group = group(versions = listOf(RevisionRange("1")), context = context, annotation = annotation)

    assertEquals(mapOf("action_id" to listOf(GroupPathAnnotation("copy", "COPY", null))),
                 group.getAnnotationsByEventIdAndGroupVersion("invoked", "2"))
    assertEquals(setOf("old_path"), group.getAnnotationsByEventIdAndGroupVersion("invoked", "1").keys)
    // A null version yields the same paths as version 1 here.
    assertEquals(setOf("old_path"), group.getAnnotationsByEventIdAndGroupVersion("invoked", null).keys)
    // An event with no annotations gives an empty map.
    assertTrue(group.getAnnotationsByEventIdAndGroupVersion("closed", "2").isEmpty())
  }

  @Test
  fun `context data needs exactly one of builds and versions`() {
    assertThrows<IllegalStateException> { GroupContextData(title = "t", description = null) }
    assertThrows<IllegalStateException> {
      GroupContextData(title = "t", description = null, builds = RevisionRange("231"), versions = RevisionRange("1"))
    }
  }

  @Test
  fun `revision ids compare part by part and ranges include both ends`() {
    // With equal leading parts the longer id is greater, so 1.2 and 1.2.0 are different ids.
    assertTrue(RevisionId("1.2") < RevisionId("1.2.0"))
    assertTrue(RevisionId("1.2.0") < RevisionId("1.3"))
    assertFalse(RevisionId("1.2") == RevisionId("1.2.0"))
    // An empty part makes the text invalid, and valueOfOrNull returns null.
    assertEquals(null, RevisionId.valueOfOrNull("1..2"))
    assertTrue(RevisionId("3") in RevisionRange("1", "3"))
    // 3.1 is greater than the upper end 3, so it falls outside even though it starts with 3.
    assertFalse(RevisionId("3.1") in RevisionRange("1", "3"))
  }
}
