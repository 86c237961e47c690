/*
 * Root of the nesting from scheme to groups, events and fields, plus commit hash and build number.
 */
package org.jetbrains.ap.scheme.model

@Suppress("MemberVisibilityCanBePrivate", "SpellCheckingInspection")
data class JsonEventsScheme(val commitHash: String?, val buildNumber: String?, val scheme: Set<JsonEventSchemeGroup>?)
