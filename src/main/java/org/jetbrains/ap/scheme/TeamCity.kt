/*
 * Prints TeamCity service messages to standard output for progress, tests, artifacts, parameters,
 * errors and build stops. Every argument passes through processStringForTC so it fits inside a
 * quoted attribute. printValidationErrors maps validation output onto the test report as one suite
 * with one test per group.
 */
package org.jetbrains.ap.scheme

import com.jetbrains.fus.reporting.schema.generation.GroupDescriptor
import com.jetbrains.fus.reporting.schema.generation.ValidationResult

object TeamCity {

  fun progressStart(activityName: String) {
    println("##teamcity[progressStart '${activityName.processStringForTC()}']")
  }

  fun progressFinish(activityName: String) {
    println("##teamcity[progressFinish '${activityName.processStringForTC()}']")
  }

  fun testStarted(testName: String) {
    println("##teamcity[testStarted name='${testName.processStringForTC()}']")
  }

  fun testFinished(testName: String) {
    println("##teamcity[testFinished name='${testName.processStringForTC()}']")
  }

  fun testFailed(testName: String, message: String) {
    println("##teamcity[testFailed name='${testName.processStringForTC()}' message='${message.processStringForTC()}']")
  }

  fun testSuiteStarted(suiteName: String) {
    println("##teamcity[testSuiteStarted name='${suiteName.processStringForTC()}']")
  }

  fun testSuiteFinished(suiteName: String) {
    println("##teamcity[testSuiteFinished name='${suiteName.processStringForTC()}']")
  }

  fun publishArtifacts(artifactPath: String) {
    println("##teamcity[publishArtifacts '${artifactPath.processStringForTC()}']")
  }

  fun setParameter(name: String, value: String) {
    println("##teamcity[setParameter name='${name.processStringForTC()}' value='${value.processStringForTC()}']")
  }

  /**
   * SchemeReader passes all scheme errors joined by newlines, which are escaped to |n and shown as
   * one ERROR message.
   */
  fun error(text: String?) {
    println("##teamcity[message text='${text?.processStringForTC()}' errorDetails='' status='ERROR']")
  }

  /**
   * readdToQueue='false' keeps the stopped build from being put back in the queue.
   */
  fun stopBuild(text: String?) {
    println("##teamcity[buildStop comment='${text?.processStringForTC()}' readdToQueue='false']")
  }

  /**
   * Pipes are doubled first so the bars added by later replacements are not escaped again. For
   * example, "it's [x]" becomes "it|'s |[x|]".
   */
  private fun String.processStringForTC(): String =
    replace("\\|".toRegex(), "||")
      .replace("\\[".toRegex(), "|[")
      .replace("]".toRegex(), "|]")
      .replace("\n".toRegex(), "|n")
      .replace("'".toRegex(), "|'")
      .replace("\r".toRegex(), "|r")

  /**
   * Publishes errors from [validationResult] to TeamCity test report.
   *
   * [eventSchemeGroups] param is needed to guarantee that test report will contain all suite's tests
   * even if there are no errors in them
   */
  fun printValidationErrors(
    suiteName: String,
    eventSchemeGroups: Collection<GroupDescriptor>,
    validationResult: ValidationResult
  ) {
    TeamCity.testSuiteStarted(suiteName)
    for (group in eventSchemeGroups) {
      val groupId = group.id
      TeamCity.testStarted(groupId)
      // Errors are looked up by group id. A group with no entry or an empty list is still started
      // and finished, so it shows as passed.
      val groupErrors = validationResult.errors[groupId]
      if (groupErrors != null && groupErrors.isNotEmpty()) {
        TeamCity.testFailed(groupId, groupErrors.joinToString(separator = "\n"))
      }
      // Sent even after a failure, so every started test is closed.
      TeamCity.testFinished(groupId)
    }
    TeamCity.testSuiteFinished(suiteName)
  }
}
