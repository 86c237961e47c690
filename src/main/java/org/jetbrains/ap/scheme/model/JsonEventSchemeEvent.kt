/*
 * One scheme event: its name, field set and description, each possibly null.
 */
package org.jetbrains.ap.scheme.model

@Suppress("MemberVisibilityCanBePrivate", "SpellCheckingInspection")
data class JsonEventSchemeEvent(val event: String?, val fields: Set<JsonEventSchemeField>?, val description: String?)
