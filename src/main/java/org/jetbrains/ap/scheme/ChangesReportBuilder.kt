/*
 * Compares a freshly generated event scheme with the previous one and writes a JSON changes report
 * plus a corrected scheme, then publishes both as build artifacts. main finds the new scheme,
 * merging a directory of scheme files if one is configured, and reads the old scheme unless this
 * is a first run. calculateChanges validates the new groups, removes groups with errors from both
 * sides, diffs what remains and groups the differences per group and recorder. The combined
 * validation result then drives updateCurrentScheme, which keeps the new version of valid groups
 * and falls back to the old version of the others. Environment variables choose the inputs and
 * whether an empty diff stops the build.
 */
package org.jetbrains.ap.scheme

import com.jetbrains.fus.reporting.schema.generation.EventsScheme
import com.jetbrains.fus.reporting.schema.generation.GroupDescriptor
import com.jetbrains.fus.reporting.schema.generation.SchemeValidator
import com.jetbrains.fus.reporting.schema.generation.ValidationResult
import java.io.File
import org.jetbrains.ap.scheme.model.AddEvent
import org.jetbrains.ap.scheme.model.AddField
import org.jetbrains.ap.scheme.model.AddFieldToAnonymize
import org.jetbrains.ap.scheme.model.AddGroup
import org.jetbrains.ap.scheme.model.ChangeDataType
import org.jetbrains.ap.scheme.model.ChangeEventDescription
import org.jetbrains.ap.scheme.model.ChangeFieldDescription
import org.jetbrains.ap.scheme.model.ChangeGroupDescription
import org.jetbrains.ap.scheme.model.ChangeValidationRules
import org.jetbrains.ap.scheme.model.ChangesReport
import org.jetbrains.ap.scheme.model.Commit
import org.jetbrains.ap.scheme.model.DeleteEvent
import org.jetbrains.ap.scheme.model.DeleteField
import org.jetbrains.ap.scheme.model.DeleteGroup
import org.jetbrains.ap.scheme.model.GroupChanges
import org.jetbrains.ap.scheme.model.SchemeChange

object ChangesReportBuilder {

    @JvmStatic
    fun main(args: Array<String>) {
        // This may first write a merged scheme.txt when a scheme directory is configured, so it
        // must run before the scheme is read.
        val newSchemeFile = getNewSchemeFile()

        val newEventScheme = SchemeReader.readEventScheme(newSchemeFile)

        // String?.toBoolean() gives false for an unset variable, so only an explicit "true" (any
        // case) skips the old scheme. With an empty old list, every new group is compared against
        // nothing.
        val oldEventGroups = if (System.getenv("IS_FIRST_RUN").toBoolean()) {
            emptyList<GroupDescriptor>()
        } else {
            val oldSchemePath = System.getenv("OLD_SCHEME_FILE") ?: "old_results/scheme.txt"
            val oldEventScheme = SchemeReader.readEventScheme(File(oldSchemePath))
            oldEventScheme.scheme
        }

        val (report, errors) = calculateChanges(oldEventGroups, newEventScheme.scheme, newEventScheme.buildNumber)

        // The build stops only when there are no changes and no errors. Errors alone still produce
        // outputs, and setting DO_NOT_STOP_ON_EMPTY_CHANGES to true always continues.
        if (!System.getenv("DO_NOT_STOP_ON_EMPTY_CHANGES").toBoolean() && report.changes.isEmpty() && errors.errors.isEmpty()) {
            TeamCity.stopBuild("The pipeline should be stopped as there are no changes in the scheme")
            return
        }

        // Both outputs are relative paths resolved against the working directory.
        val output = File("changes.json")
        output.writeText(SchemeReader.GSON.toJson(report))

        // The new scheme file is overwritten in place with the corrected groups, keeping the new
        // build number and commit hash. It has already been read above, so nothing is lost by this
        // order.
        val currentScheme = updateCurrentScheme(newEventScheme.scheme, oldEventGroups, errors)
        newSchemeFile.writeText(SchemeReader.GSON.toJson(EventsScheme(newEventScheme.buildNumber, currentScheme, newEventScheme.commitHash)))

        TeamCity.publishArtifacts(output.absolutePath)
        TeamCity.publishArtifacts(newSchemeFile.absolutePath)
        TeamCity.setParameter("artifacts.published", "true")
    }

    /**
     * The result follows the order of the new groups. A group that exists only in the old scheme
     * is dropped. An invalid group with no old version is dropped as well. Example: new [A ok, B
     * bad, C bad] with old [B v1] gives [A (new), B v1].
     */
    fun updateCurrentScheme(
        newEventGroups: List<GroupDescriptor>,
        oldEventGroups: List<GroupDescriptor>,
        validationErrors: ValidationResult
    ): List<GroupDescriptor> {
        // The index is keyed by group id, so for a duplicate id the last old descriptor wins.
        val oldScheme = HashMap<String, GroupDescriptor>()
        oldEventGroups.forEach { oldScheme[it.id] = it }

        val currentEventSchemeGroups: MutableList<GroupDescriptor> = mutableListOf()
        for (group in newEventGroups) {
            val groupId = group.id
            if (validationErrors.isCorrectGroup(groupId)) {
                currentEventSchemeGroups.add(group)
            } else {
                val oldGroupVersion = oldScheme[groupId]
                if (oldGroupVersion != null) currentEventSchemeGroups.add(oldGroupVersion)
            }
        }
        return currentEventSchemeGroups
    }

    fun calculateChanges(
        oldEventGroups: List<GroupDescriptor>,
        newEventGroups: List<GroupDescriptor>,
        buildNumber: String?
    ): Pair<ChangesReport, ValidationResult> {
        val schemeValidationErrors = SchemeValidator.validateEventScheme(newEventGroups)
        TeamCity.printValidationErrors("Scheme validation", newEventGroups, schemeValidationErrors)

        val versionValidationErrors = GroupVersionValidator.checkGroupVersionsIncremented(newEventGroups, oldEventGroups)
        TeamCity.printValidationErrors("Check that the group version incremented if the schema was changed", newEventGroups,
            versionValidationErrors
        )

        // Both old and new lists are filtered with the same merged errors, so a group failing
        // either check is absent from both inputs of the diff rather than showing up as added or
        // deleted.
        val mergedErrors = schemeValidationErrors.merge(versionValidationErrors)
        val correctOldEventGroups = filterIncorrectGroups(oldEventGroups, mergedErrors)

        val (changes, errors) = buildReport(
            System.getenv("CHANGE_LOG_FILE"),
            buildNumber,
            correctOldEventGroups,
            filterIncorrectGroups(newEventGroups, mergedErrors)
        )
        // These errors come from the change detection step and are printed against the filtered
        // old groups.
        TeamCity.printValidationErrors("Validate scheme changes", correctOldEventGroups, errors)
        // The returned result combines all three error sets, so updateCurrentScheme also rejects
        // groups whose changes failed validation.
        return Pair(changes, mergedErrors.merge(errors))
    }

    /**
     * Keeps only the groups the validation result reports as correct, in their original order.
     */
    private fun filterIncorrectGroups(
        eventGroups: List<GroupDescriptor>,
        validationErrors: ValidationResult
    ): List<GroupDescriptor> =
        eventGroups.filter { validationErrors.isCorrectGroup(it.id) }


    /**
     * NEW_SCHEME_FILES_DIRECTORY takes priority over NEW_SCHEME_FILE. The merged scheme is written
     * to scheme.txt in the working directory, and main later overwrites that same file.
     */
    private fun getNewSchemeFile(): File {
        val defaultSchemeFile = "scheme.txt"
        val newSchemeFilesPath = System.getenv("NEW_SCHEME_FILES_DIRECTORY")

        if (newSchemeFilesPath != null) {
            val scheme = readSchemeFromSeveralFiles(newSchemeFilesPath)

            val newSchemeFile = File(defaultSchemeFile)
            newSchemeFile.writeText(SchemeReader.GSON.toJson(scheme))
            return newSchemeFile
        }
        return File(System.getenv("NEW_SCHEME_FILE") ?: defaultSchemeFile)
    }

    /**
     * Walks the directory recursively and reads every non-directory file as a scheme. The HashSet
     * drops descriptors that are equal and does not keep file order. If the directory is empty,
     * the result is EventsScheme(null, [], null).
     */
    private fun readSchemeFromSeveralFiles(newSchemeFilesPath: String): EventsScheme {
        var buildNumber: String? = null
        var commitHash: String? = null
        val groups = HashSet<GroupDescriptor>()

        File(newSchemeFilesPath).walk().filter { !it.isDirectory }.forEach {
            val scheme = SchemeReader.readEventScheme(it)
            groups.addAll(scheme.scheme)

            // A null value is replaced by the next file's value instead of being compared. A null
            // first and then "1" adopts "1", while "1" first and then null makes require throw
            // IllegalArgumentException. The same rule applies to commitHash below.
            if (buildNumber == null) buildNumber = scheme.buildNumber
            else require(buildNumber == scheme.buildNumber) {
                    "All scheme files should be with the same buildNumber, $buildNumber != ${scheme.buildNumber}."
                }

            if (commitHash == null) commitHash = scheme.commitHash
            else require(commitHash == scheme.commitHash) {
                    "All scheme files should be with the same commitHash, $commitHash != ${scheme.commitHash}."
                }
        }
        return EventsScheme(buildNumber, groups.toList(), commitHash)
    }

    /**
     * The change detection result is converted into per-group report entries. Commits are attached
     * only when a log path is set.
     */
    private fun buildReport(
        pathToGitLog: String?,
        buildNumber: String?,
        oldEventGroups: List<GroupDescriptor>,
        newEventGroups: List<GroupDescriptor>
    ): Pair<ChangesReport, ValidationResult> {
        val (schemeChanges, errors) = StatisticsSchemeChangesDetector.computeChanges(newEventGroups, oldEventGroups)
        val report = buildChangesReport(schemeChanges, buildNumber)
        if (pathToGitLog != null) {
            fillRelatedCommits(report, pathToGitLog)
        }
        return Pair(report, errors)
    }

    /**
     * Commits are attached to each report entry that has a className. The dotted name becomes a
     * slash path, for example org.example.Foo becomes org/example/Foo.
     */
    private fun fillRelatedCommits(
        report: ChangesReport,
        pathToGitLog: String
    ) {
        val changes = report.changes
        val changeLogFile = File(pathToGitLog)

        // A missing log file, or an empty report, silently leaves relatedCommits untouched.
        if (changes.isEmpty() || !changeLogFile.exists()) return

        val commits = parseCommits(changeLogFile)

        for (change in changes) {
            val path = change.className?.replace(".", "/") ?: continue
            val relatedCommits = commits.filter { anyChangedFileContainsPath(it, path) }.toMutableList()

            change.relatedCommits = relatedCommits
        }
    }

    /**
     * This is a plain substring test, so org/example/Foo matches both [src/.../org/example/Foo.kt]
     * and [src/.../org/example/FooBar.kt].
     */
    private fun anyChangedFileContainsPath(commit: Commit, path: String): Boolean =
        commit.changedFiles.any { changedFile ->
            changedFile.contains(path)
        }


    private fun parseCommits(commitsFile: File): List<Commit> {
        //example:
        // acc8589ff...
        // 4ab88ab...
        // Author Name <...>
        // 2022-10-25 09:21:13 +0200
        // [src/main/kotlin/org/jetbrains/ap/SchemeChangesReportBuilder.kt]
        // [build.gradle]
        val commits = commitsFile.readText().split("\n\n")
        // Commits are separated by blank lines. In each block, empty lines are removed, the first
        // four lines fill the commit header and the rest are changed files. Blocks with fewer than
        // four lines, such as a trailing fragment, are logged and skipped.
        return commits.mapNotNull { commitText ->
            val lines = commitText.split("\n").filter { it.isNotEmpty() }
            val linesSize = lines.size

            if (linesSize < 4) {
                println("Unable to parse commit description:\n $lines")
                return@mapNotNull null
            }

            Commit(lines[0], lines[1], lines[2], lines[3], lines.subList(4, linesSize))
        }
    }

    /**
     * Changes are bucketed by the pair (groupId, recorder), so the same group id under two
     * recorders becomes two entries. Version and className are taken from the first change in each
     * bucket.
     */
    private fun buildChangesReport(changes: List<SchemeChange>, buildNumber: String?): ChangesReport {
        val groupChanges = mutableListOf<GroupChanges>()

        changes
            .groupBy { Pair(it.groupId, it.recorder) }
            .values
            .forEach { recorderGroupChanges ->
                val firstChange = recorderGroupChanges.first()

                val changesReport =
                    GroupChanges(firstChange.groupId, firstChange.groupVersion, firstChange.className, firstChange.recorder)

                for (change in recorderGroupChanges) {
                    if (change is AddGroup) {
                        // Only the first AddGroup is kept and later ones are logged. A repeated
                        // ChangeGroupDescription, by contrast, simply replaces the earlier one.
                        if (changesReport.addGroupChange != null) {
                            TeamCity.error("Only one AddGroup change expected [${changesReport.addGroupChange}, $change]")
                            continue
                        }
                        changesReport.addGroupChange = change
                    } else if (change is DeleteGroup) {
                        if (changesReport.deleteGroupChange != null) {
                            TeamCity.error("Only one DeleteGroup change expected [${changesReport.deleteGroupChange}, $change]")
                            continue
                        }
                        changesReport.deleteGroupChange = change
                    } else if (change is AddField) {
                        changesReport.addFieldChanges.add(change)
                    } else if (change is DeleteField) {
                        changesReport.deleteFieldChanges.add(change)
                    } else if (change is AddEvent) {
                        changesReport.addEventChanges.add(change)
                    } else if (change is DeleteEvent) {
                        changesReport.deleteEventChanges.add(change)
                    } else if (change is ChangeValidationRules) {
                        changesReport.validationRulesChanges.add(change)
                    } else if (change is ChangeDataType) {
                        changesReport.dataTypesChanges.add(change)
                    } else if (change is ChangeGroupDescription) {
                        changesReport.groupDescriptionChange = change
                    } else if (change is ChangeEventDescription) {
                        changesReport.eventsDescriptionsChanges.add(change)
                    } else if (change is ChangeFieldDescription) {
                        changesReport.fieldsDescriptionsChanges.add(change)
                    } else if (change is AddFieldToAnonymize) {
                        changesReport.addFieldToAnonymizeChanges.add(change)
                    }
                }

                // An added group may carry no other counted change and no DeleteGroup, and a
                // deleted group may carry no counted change. A violating entry is logged and left
                // out of the report, but it is not added to the returned validation errors.
                val insideGroupChangesCount = calculateChangesInsideGroup(changesReport)

                if (changesReport.addGroupChange != null && (insideGroupChangesCount != 0 || changesReport.deleteGroupChange != null)) {
                    TeamCity.error("There should be no other changes when group was added")
                    return@forEach
                }

                if (changesReport.deleteGroupChange != null && insideGroupChangesCount != 0) {
                    TeamCity.error("There should be no other changes when group was deleted")
                    return@forEach
                }

                groupChanges.add(changesReport)
            }

        return ChangesReport(buildNumber, groupChanges)
    }

    /**
     * This sums the per-event and per-field lists and adds one for a group description change.
     * Example: two added events plus a description change gives 3. AddFieldToAnonymize entries are
     * not counted.
     */
    private fun calculateChangesInsideGroup(changesReport: GroupChanges): Int {
        var count = changesReport.addEventChanges.size + changesReport.deleteEventChanges.size +
                changesReport.addFieldChanges.size + changesReport.deleteFieldChanges.size +
                changesReport.validationRulesChanges.size + changesReport.dataTypesChanges.size +
                changesReport.eventsDescriptionsChanges.size + changesReport.fieldsDescriptionsChanges.size
        if (changesReport.groupDescriptionChange != null) count++
        return count
    }
}
