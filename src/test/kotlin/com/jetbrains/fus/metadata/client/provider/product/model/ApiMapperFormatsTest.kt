/*
 * Checks how API_MAPPER writes and reads the product model types. Revision ids travel as dotted
 * strings, and condition trees are built by choosing each node's subtype from its "type" field.
 * Each test either parses a JSON literal and compares the resulting objects and derived values, or
 * writes an object and compares the text. The last test walks a parsed tree with a visitor that
 * renders it as text. The tests share only the mapper and can run in any order.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.module.kotlin.readValue
import com.jetbrains.fus.metadata.client.API_MAPPER
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ApiMapperFormatsTest {

  @Test
  fun `revision id travels as a dotted string`() {
    // The three parts are joined with dots into one JSON string; reading "231.9011" gives a
    // two-part id, so the number of parts follows the string.
    assertEquals("\"231.9011.2\"", API_MAPPER.writeValueAsString(RevisionId(231, 9011, 2)))
    assertEquals(RevisionId(231, 9011), API_MAPPER.readValue<RevisionId>("\"231.9011\""))
    // Nested in Revision the ids keep the string form, the second property is written as
    // build_prefix, and an empty notes list is still written as [].
    assertEquals("""{"id":"2","build_prefix":"201","notes":[]}""", API_MAPPER.writeValueAsString(Revision(RevisionId(2), RevisionId(201), emptyList())))
    // A part that is not a number must surface as IllegalArgumentException from readValue.
    assertThrows<IllegalArgumentException> { API_MAPPER.readValue<RevisionId>("\"231.x\"") }
  }

  @Test
  fun `segment conditions are read by their type`() {
    // Both "simple" and "simple-condition" must map to the simple subtype, and "negate" and
    // "id-filter" are further subtypes under the same "type" key.
    val condition = API_MAPPER.readValue<SegmentCondition>("""
      {"type": "complex", "operator": "OR",
       "left": {"type": "simple", "groupId": ["a"], "eventData1": ["x"], "eventData3": ["y"]},
       "right": {"type": "negate", "condition": {"type": "complex", "operator": "AND",
                 "left": {"type": "simple-condition", "groupId": ["b"]}, "right": {"type": "id-filter", "includeIdPrefix": "p"}}}}
    """)

    condition as SegmentComplexCondition
    val left = condition.left as SegmentSimpleCondition
    // eventData1 and eventData3 become EQ conditions on CONTEXT_DATA_1 and CONTEXT_DATA_3, in that
    // order, each holding its JSON list as a set.
    assertEquals(QueryParamsListOfSimpleConditions(listOf(
      QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_1, QueryParamsConditionOperator.EQ, setOf("x")),
      QueryParamsSimpleCondition(QueryParamsColumn.CONTEXT_DATA_3, QueryParamsConditionOperator.EQ, setOf("y")))),
      left.eventDataCondition)
    // Group ids are collected through the whole tree, including under the negation: "a" from the
    // left branch and "b" from the nested right one. The string form puts a comma before each
    // quoted id.
    assertEquals(setOf("a", "b"), condition.getGroupsAsSet())
    assertEquals(",'a','b'", condition.getGroupsAsString())
  }

  @Test
  fun `who did or set conditions and their data items are read by their type`() {
    val condition = API_MAPPER.readValue<SvWhoDidOrSetCondition>("""
      {"type": "negate", "condition": {"type": "simple", "groupId": "g", "eventId": "e", "eventData": [
        {"type": "integer", "path": "count", "key": "k", "from": 1},
        {"type": "string", "path": "place", "key": "k", "values": ["menu"], "operator": "NE"}]}}
    """)

    // Unlike segment conditions, groupId and eventId are single strings here.
    val simple = (condition as SvWhoDidOrSetNegateCondition).condition as SvWhoDidOrSetSimpleCondition
    // The integer item has no "to" in the JSON, so it reads as null. The string item takes path,
    // values, key and operator in that order, which differs from the JSON key order.
    assertEquals(listOf(SvWhoDidOrSetIntegerConditionDataItem("count", "k", 1, null),
                        SvWhoDidOrSetStringConditionDataItem("place", listOf("menu"), "k", SvWhoDidOrSetConditionDataItemOperator.NE)),
                 simple.eventData)
    // The JSON gives no operator for the simple condition, so MORE is expected as the model's
    // default.
    assertEquals(SegmentConditionOperator.MORE, simple.conditionOperator)
  }

  @Test
  fun `query params conditions call the matching visitor method`() {
    val condition = API_MAPPER.readValue<QueryParamsCondition>("""
      {"type": "complex", "operator": "AND",
       "left": {"type": "list", "conditions": [{"type": "string", "column": "OS_NAME", "operator": "EQ", "values": ["Linux"]}]},
       "right": {"type": "integer", "column": "STATE", "from": 1}}
    """)
    // Returning text lets one final string show that each node's accept called the visit method
    // for its own type.
    val visitor = object : QueryParamsConditionVisitor<String> {
      override fun visitSimple(condition: QueryParamsSimpleCondition) =
        "${QueryParamsColumn.columnName(condition.column)} ${condition.operator} ${condition.values}"
      override fun visitSimpleNumber(condition: QueryParamsSimpleIntegerCondition) =
        "${QueryParamsColumn.columnName(condition.column)} from ${condition.from} to ${condition.to}"
      override fun visitComplex(condition: QueryParamsComplexCondition) =
        "(${condition.left.accept(this)} ${condition.operator} ${condition.right.accept(this)})"
      override fun visitList(condition: QueryParamsListOfSimpleConditions) =
        condition.conditions.joinToString(prefix = "[", postfix = "]") { it.accept(this) }
    }

    // columnName turns OS_NAME into os_name and STATE into state, and the missing "to" prints as
    // null.
    assertEquals("([os_name EQ [Linux]] AND state from 1 to null)", condition.accept(visitor))
  }
}
