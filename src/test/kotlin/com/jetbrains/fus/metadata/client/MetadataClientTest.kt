/*
 * End-to-end tests that serve fixed JSON bodies from an in-process HTTP server and read them back
 * through the client's groups and products providers. serve registers each path with a body and a
 * Last-Modified header before start. Each test checks the mapped content, and the successful ones
 * also check that lastModified matches the header converted to local time. The groups tests cover
 * skipping an incomplete group and failing on a group that breaks Group's rules. The products test
 * covers feed, fork and copied releases, the dropping of invalid releases, and metadata entries
 * absent from the result.
 */
package com.jetbrains.fus.metadata.client

import com.jetbrains.fus.metadata.client.provider.group.model.GroupRevisionType
import com.jetbrains.fus.metadata.client.provider.group.model.GroupType
import com.jetbrains.fus.metadata.client.provider.product.model.RevisionId
import com.jetbrains.fus.metadata.client.provider.product.model.RevisionRange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class MetadataClientTest {
  /**
   * Port 0 lets the system choose a free port, and base reads the bound port back on every use.
   */
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
  private val base get() = "http://127.0.0.1:${server.address.port}"

  /**
   * Must be called before server.start in these tests. Each call adds one context whose handler
   * returns the same body and Last-Modified header on every request.
   */
  private fun serve(path: String, body: String, lastModified: ZonedDateTime = ZonedDateTime.now()) {
    server.createContext("/$path") { exchange ->
      val bytes = body.toByteArray()
      // The RFC 1123 form has second precision, so expected times must have zero fractional
      // seconds to compare equal.
      exchange.responseHeaders.add("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(lastModified))
      // The length is the byte count of the encoded body, not its character count.
      exchange.sendResponseHeaders(200, bytes.size.toLong())
      // Closing the response body completes the exchange.
      exchange.responseBody.use { it.write(bytes) }
    }
  }

  /**
   * lastModified is compared as LocalDateTime in the system zone. Converting the expected instant
   * the same way keeps the test independent of the machine's zone.
   */
  private fun local(time: ZonedDateTime): LocalDateTime = time.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()

  @AfterEach
  fun stop() = server.stop(0)

  @Test
  fun `groups provider maps the groups file and skips a group without a required property`() {
    // A fixed GMT instant, so the Last-Modified round trip can be compared exactly.
    val modified = ZonedDateTime.of(2024, 3, 1, 10, 0, 0, 0, ZoneId.of("GMT"))
    // The first group is complete and carries an extra unknown key that must not break parsing.
    // The second lacks title and must be skipped.
    serve("groups.json", """{"groups": [
      {"id": "ui.actions", "title": "Actions", "description": "d", "type": "counter", "products": ["IU"],
       "versions": [{"from": "1"}],
       "revisions": [{"version": "1", "build_prefix": "201", "notes": ["n"]}, {"version": "2", "deprecated": true}],
       "context": {"event_data_1": [{"event_id": ["invoked"], "path": "action_id", "title": "Action",
                                     "versions": {"from": "1", "to": "2"}, "datatype": {"array": true}}]},
       "annotation": {"event_id": [{"value": "invoked", "title": "Invoked"}],
                      "event_data_1": [{"event_id": ["invoked"], "value": "copy", "title": "Copy"}]},
       "baselines": {"primary": {"event": "invoked", "title": "Base"}},
       "auto_selected_events": [{"event_id": "invoked", "version": {"start": "1"}}],
       "events": [{"event_id": "invoked", "build": {"start": "231"}}],
       "authors": [{"name": "Jane"}], "recorder": "FUS", "extra": 1},
      {"id": "no.title", "description": "d", "type": "state", "products": ["IU"], "builds": [{"from": "231"}],
       "revisions": [{"build": "231"}]}
    ]}""", modified)
    server.start()

    val provider = MetadataClient.groupsProvider("$base/groups.json")
    val groups = provider.get()

    // Only the complete group survives, so a missing title skips the entry instead of throwing.
    assertEquals(listOf("ui.actions"), groups.map { it.id })
    val group = groups.single()
    assertEquals(GroupType.COUNTER, group.type)
    // versions is given and builds is absent, so the revision type is GROUP_VERSION.
    assertEquals(GroupRevisionType.GROUP_VERSION, group.revisionType)
    assertEquals(listOf(RevisionRange("1")), group.versions)
    // An absent builds list maps to an empty list, not null.
    assertEquals(emptyList<RevisionRange>(), group.builds)
    // Ids come from the revisions' version fields. build_prefix 201 lands on the first revision,
    // and its missing deprecated reads as false.
    assertEquals(listOf(RevisionId(1), RevisionId(2)), group.revisions.map { it.id })
    assertEquals(RevisionId(201), group.revisions[0].buildPrefix)
    assertEquals(listOf("n"), group.revisions[0].notes)
    assertEquals(listOf(false, true), group.revisions.map { it.deprecated })
    assertEquals(RevisionRange("1", "2"), group.context!!.data1!!.single().versions)
    assertEquals(true, group.context!!.data1!!.single().datatype!!.array)
    // Lookup goes through the annotation's eventId items. A value with no item, such as "closed",
    // gives null.
    assertEquals("Invoked", group.annotation!!.getAnnotationForValue("invoked")!!.title)
    assertNull(group.annotation!!.getAnnotationForValue("closed"))
    assertEquals("invoked", group.baselines!!.primary.event)
    assertEquals("1", group.autoSelectedEvents!!.single().version!!.start)
    assertEquals("231", group.events.single().build!!.start)
    assertEquals("Jane", group.authors!!.single().name)
    assertEquals("FUS", group.recorder)
    // The context path action_id is valid for versions 1 to 2 and keys the "copy" annotation of
    // event invoked at group version 1.
    assertEquals(listOf("copy"), group.getAnnotationsByEventIdAndGroupVersion("invoked", "1")["action_id"]!!.map { it.value })
    assertEquals(local(modified), provider.lastModified())
  }

  @Test
  fun `groups provider fails on a group breaking the group rules`() {
    // Sets both builds and versions, which Group rejects. The exception escapes get instead of the
    // group being skipped.
    serve("groups.json", """{"groups": [{"id": "g", "title": "t", "description": "d", "type": "state", "products": [],
      "builds": [{"from": "231"}], "versions": [{"from": "1"}], "revisions": [{"build": "231"}]}]}""")
    server.start()

    assertThrows<IllegalStateException> { MetadataClient.groupsProvider("$base/groups.json").get() }
  }

  @Test
  fun `products provider joins metadata with own, fork and copied releases`() {
    // Metadata and feed share the older time and forks has the newest, so lastModified must pick
    // the fork file's time.
    val older = ZonedDateTime.of(2024, 1, 1, 0, 0, 0, 0, ZoneId.of("GMT"))
    val newest = ZonedDateTime.of(2024, 2, 1, 0, 0, 0, 0, ZoneId.of("GMT"))
    // XX lacks a default recorder and YY names an undeclared family, and the assertions below
    // expect neither in the result.
    serve("metadata.json", """{
      "products": [
        {"code": "IU", "name": "Ultimate", "families": ["IDE"], "recorders": ["FUS"], "default_recorder": "FUS",
         "product_data_availability": "full"},
        {"code": "IC", "name": "Community", "families": ["IDE"], "recorders": ["FUS"], "default_recorder": "FUS"},
        {"code": "PY", "name": "PyCharm", "families": ["IDE"], "recorders": ["FUS"], "default_recorder": "FUS"},
        {"code": "FK", "name": "Fork", "alternative_codes": ["FK2"], "recorders": ["FUS"], "default_recorder": "FUS"},
        {"code": "XX", "name": "No recorder", "recorders": ["FUS"]},
        {"code": "YY", "name": "Undeclared family", "families": ["NOPE"], "recorders": ["FUS"], "default_recorder": "FUS"}
      ],
      "families": [{"code": "IDE", "name": "IDEs", "recorders": ["FUS"]}],
      "recorders": ["FUS", "ML"]}""", older)
    // IU has two valid releases and three invalid ones: an unparsable date, an unparsable build
    // and a missing type. IC copies from IU from major version 2023.1. PY copies from its own
    // family from a start date.
    serve("products.json", """[
      {"code": "IU", "productFamilyName": "IDEs", "releases": [
        {"date": "2022-12-01", "type": "release", "version": "2022.3", "majorVersion": "2022.3", "build": "223.7571"},
        {"date": "2023-04-05", "type": "release", "version": "2023.1", "majorVersion": "2023.1", "build": "231.8109"},
        {"date": "not a date", "type": "release", "version": "2023.1.1", "majorVersion": "2023.1", "build": "231.9000"},
        {"date": "2023-05-05", "type": "release", "version": "2023.1.2", "majorVersion": "2023.1", "build": "231.x"},
        {"date": "2023-05-06", "version": "2023.1.3", "majorVersion": "2023.1", "build": "231.9100"}]},
      {"code": "IC", "releases": [
        {"date": "2023-07-25", "type": "release", "version": "2023.2", "majorVersion": "2023.2", "build": "232.8660"}],
       "copyReleases": {"fromProduct": "IU", "startDate": "2022-11-01", "startFromMajorVersion": "2023.1"}},
      {"code": "PY", "productFamilyName": "IDEs",
       "copyReleases": {"fromFamily": "IDEs", "startDate": "2023-01-01"}}
    ]""", older)
    // The fork is listed only under the alternative code FK2.
    serve("forks.json", """[{"code": "FK2", "releases": [
        {"date": "2023-05-01", "type": "eap", "version": "1.0", "majorVersion": "1.0", "build": "1.0.3"}]}]""", newest)
    server.start()

    val provider = MetadataClient.productsProvider("$base/products.json", "$base/forks.json", "$base/metadata.json")
    val products = provider.get()

    val byCode = products.products.associateBy { it.code }
    assertEquals(setOf("IU", "IC", "PY", "FK"), byCode.keys)
    // Only the two valid IU releases remain, in feed order.
    assertEquals(listOf("2022.3", "2023.1"), byCode["IU"]!!.releases.map { it.version })
    assertEquals(RevisionId(231, 8109), byCode["IU"]!!.releases[1].build)
    assertEquals("full", byCode["IU"]!!.productDataAvailability)
    // IC's own release comes first, then IU's 2023.1. IU's 2022.3 passes the start date but falls
    // below major version 2023.1.
    assertEquals(listOf("2023.2", "2023.1"), byCode["IC"]!!.releases.map { it.version })
    // PY copies from IU through the family. 2022.3 is dated before the start date, so only 2023.1
    // remains.
    assertEquals(listOf("2023.1"), byCode["PY"]!!.releases.map { it.version })
    assertEquals(listOf("1.0"), byCode["FK"]!!.releases.map { it.version })
    assertEquals(setOf("FK", "FK2"), byCode["FK"]!!.codes)
    assertEquals(listOf("IDE"), products.families.map { it.code })
    assertEquals("FUS", products.families.single().defaultRecorder)
    assertEquals(setOf("FUS", "ML"), products.recorders)
    // The forks file's newer time wins the maximum.
    assertEquals(local(newest), provider.lastModified())
  }
}
