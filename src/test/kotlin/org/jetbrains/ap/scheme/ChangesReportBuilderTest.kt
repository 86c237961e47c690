/*
 * Runs ChangesReportBuilder as a child JVM for each case and checks its exit code, its combined
 * output, changes.json and the rewritten scheme.txt. Inputs are files written into a fresh temp
 * directory, which is also the child's working directory, plus environment variables. Small string
 * builders compose scheme JSON from groups, events and fields, so each test spells out its schemes
 * inline. Within a test, files are written first, then run is called, then outputs are read. A
 * later run sees every file left by earlier runs.
 */
package org.jetbrains.ap.scheme

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Runs ChangesReportBuilder's main in its own JVM, as the CI build does, with settings in the
 * environment and files in a working directory of its own.
 */
class ChangesReportBuilderTest {
  /**
   * JUnit gives each test a new directory, so one test's files never reach another.
   */
  @TempDir
  lateinit var dir: Path

  private class Run(val exitCode: Int, val output: String)

  /**
   * Starts the same java binary and classpath as the test JVM, so the main class loads from the
   * same build.
   */
  private fun run(vararg env: Pair<String, String>): Run {
    val java = File(System.getProperty("java.home"), "bin/java").path
    val builder = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ChangesReportBuilder::class.java.name)
      .directory(dir.toFile())
      .redirectErrorStream(true)
    /**
     * Clears the variables the builder reads, so only the pairs passed in env take effect even if
     * the outer environment sets some.
     */
    builder.environment().keys.removeAll(setOf("NEW_SCHEME_FILE", "NEW_SCHEME_FILES_DIRECTORY", "OLD_SCHEME_FILE", "IS_FIRST_RUN",
                                               "DO_NOT_STOP_ON_EMPTY_CHANGES", "CHANGE_LOG_FILE"))
    builder.environment().putAll(env)
    val process = builder.start()
    /**
     * With stderr merged into stdout, one full read drains everything. readText returns only at
     * end of stream, and waitFor then fails the test if the child has not exited within 60
     * seconds.
     */
    val output = process.inputStream.bufferedReader().readText()
    assertTrue(process.waitFor(60, TimeUnit.SECONDS))
    return Run(process.exitValue(), output)
  }

  /**
   * Creates parent directories so nested names like "parts/more/two.json" work. It returns the
   * File so callers can pass it straight to SchemeReader.
   */
  private fun write(name: String, text: String) = dir.resolve(name).toFile().apply { parentFile.mkdirs(); writeText(text) }

  /**
   * joinToString's default ", " separator makes the pieces valid JSON array elements; the same
   * holds in the helpers below.
   */
  private fun scheme(build: String, vararg groups: String) =
    """{"commitHash": "c1", "buildNumber": "$build", "scheme": [${groups.joinToString()}]}"""

  private fun group(id: String, version: Int, vararg events: String) =
    """{"id": "$id", "type": "counter", "version": $version, "className": "org.example.${id}Collector", "recorder": "FUS",
        "description": "d", "schema": [${events.joinToString()}]}"""

  private fun event(id: String, vararg fields: String) = """{"event": "$id", "description": "d", "fields": [${fields.joinToString()}]}"""

  private fun field(path: String, rule: String) = """{"path": "$path", "value": ["$rule"], "description": "d"}"""

  /**
   * Indexes the report's changes by groupId, so each group is expected at most once; reading fails
   * if changes.json was not written.
   */
  private fun changes(): Map<String, JsonObject> =
    JsonParser.parseString(dir.resolve("changes.json").toFile().readText()).asJsonObject["changes"].asJsonArray
      .map { it.asJsonObject }.associateBy { it["groupId"].asString }

  /**
   * Counts the entries in a named array of one group's change object.
   */
  private fun JsonObject.count(name: String) = this[name].asJsonArray.size()

  @Test
  fun `old and new schemes give the changes report, related commits and the rewritten scheme`() {
    // Group A goes to version 2 in the new scheme, widens f1's rule, drops f2, adds f3 and event
    // e2. That gives one added event, one added field, one deleted field and one rule change. B
    // disappears and C is new.
    write("old.json", scheme("1", group("A", 1, event("e1", field("f1", "{enum:a}"), field("f2", "{enum:x}"))), group("B", 1)))
    val newScheme = scheme("2", group("A", 2, event("e1", field("f1", "{enum:a|b}"), field("f3", "{enum:y}")), event("e2")), group("C", 1))
    write("scheme.txt", newScheme)
    // Each log entry has two hashes, an author line, a timestamp and a bracketed list of changed
    // files, and entries are separated by a blank line. Only the first entry touches
    // ACollector.kt, matching group A's className, so h1 is A's single related commit.
    write("git.log", "h1\nh2\nJane <jane@example.com>\n2024-01-01 10:00:00 +0000\n[src/org/example/ACollector.kt]\n\n" +
                     "h3\nh4\nJoe <joe@example.com>\n2024-01-02 10:00:00 +0000\n[src/org/example/Other.kt]")

    // No new-scheme variable is set, so the new scheme is read from scheme.txt in the working
    // directory. The rewritten scheme is expected in that same file.
    val run = run("OLD_SCHEME_FILE" to "old.json", "CHANGE_LOG_FILE" to "git.log")

    assertEquals(0, run.exitCode, run.output)
    val changes = changes()
    assertEquals(setOf("A", "B", "C"), changes.keys)
    val a = changes.getValue("A")
    assertEquals(listOf(1, 1, 1, 1), listOf(a.count("addEventChanges"), a.count("addFieldChanges"), a.count("deleteFieldChanges"),
                                            a.count("validationRulesChanges")))
    assertEquals("h1", a["relatedCommits"].asJsonArray.single().asJsonObject["hash"].asString)
    assertTrue(changes.getValue("B")["deleteGroupChange"].isJsonObject)
    assertTrue(changes.getValue("C")["addGroupChange"].isJsonObject)
    // Both sides are parsed before comparing, so formatting of the rewritten file does not matter.
    assertEquals(SchemeReader.readEventScheme(write("expected.json", newScheme)),
                 SchemeReader.readEventScheme(dir.resolve("scheme.txt").toFile()))
    assertTrue(run.output.contains("##teamcity[setParameter name='artifacts.published' value='true']"))
  }

  @Test
  fun `a first run reads the scheme files of a directory and reports every group as added`() {
    // The second file sits in a subdirectory, so both must be found for both groups to be
    // reported.
    write("parts/one.json", scheme("2", group("A", 1)))
    write("parts/more/two.json", scheme("2", group("B", 1)))

    val run = run("IS_FIRST_RUN" to "true", "NEW_SCHEME_FILES_DIRECTORY" to "parts")

    assertEquals(0, run.exitCode, run.output)
    assertEquals(setOf("A", "B"), changes().filterValues { it["addGroupChange"].isJsonObject }.keys)
    assertEquals(setOf("A", "B"), SchemeReader.readEventScheme(dir.resolve("scheme.txt").toFile()).scheme.map { it.id }.toSet())

    // A file with build number "3" next to ones with "2" must make the run exit with an error.
    write("parts/three.json", scheme("3", group("C", 1)))
    val mixed = run("IS_FIRST_RUN" to "true", "NEW_SCHEME_FILES_DIRECTORY" to "parts")
    assertTrue(mixed.exitCode != 0 && mixed.output.contains("All scheme files should be with the same buildNumber"), mixed.output)
  }

  @Test
  fun `no changes stop the build unless told not to`() {
    // The schemes differ only in buildNumber, which must not count as a change.
    write("old.json", scheme("1", group("A", 1, event("e1"))))
    write("scheme.txt", scheme("2", group("A", 1, event("e1"))))

    val stopped = run("OLD_SCHEME_FILE" to "old.json")
    assertTrue(stopped.output.contains("##teamcity[buildStop comment='The pipeline should be stopped as there are no changes in the scheme'"))
    // The stop message comes before any report is written, so changes.json must not exist.
    assertFalse(dir.resolve("changes.json").toFile().exists())

    run("OLD_SCHEME_FILE" to "old.json", "DO_NOT_STOP_ON_EMPTY_CHANGES" to "true")
    // With the flag set, the run writes a report whose changes array is empty.
    assertEquals(emptyMap<String, JsonObject>(), changes())
  }

  @Test
  fun `a group failing validation or the version check keeps its old version`() {
    val oldA = group("A", 1, event("e1"))
    write("old.json", scheme("1", oldA, group("B", 1)))
    // A adds e2 but stays at version 1, failing the version check. B raises its version but
    // repeats event id x, failing validation.
    write("scheme.txt", scheme("2", group("A", 1, event("e1"), event("e2")), group("B", 2, event("x"), event("x", field("f", "{enum:a}"))),
                               group("C", 1)))

    val run = run("OLD_SCHEME_FILE" to "old.json")

    assertEquals(0, run.exitCode, run.output)
    // Group failures are reported as TeamCity testFailed messages named after the group, yet the
    // run still exits with 0.
    assertTrue(run.output.contains("##teamcity[testFailed name='A' message='Group version should be incremented if events were changed"))
    assertTrue(run.output.contains("##teamcity[testFailed name='B' message='Event id should be unique within a group"))
    assertEquals(setOf("C"), changes().keys)
    val written = SchemeReader.readEventScheme(dir.resolve("scheme.txt").toFile()).scheme.associateBy { it.id }
    // The rewritten scheme keeps A exactly as in the old scheme and B at version 1, while still
    // listing all three groups.
    assertEquals(SchemeReader.readEventScheme(write("oldA.json", scheme("1", oldA))).scheme.single(), written["A"])
    assertEquals(1, written.getValue("B").version)
    assertEquals(setOf("A", "B", "C"), written.keys)
  }
}
