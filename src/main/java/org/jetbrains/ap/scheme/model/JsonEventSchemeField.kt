/*
 * Describes one event field by path, a set of string values, FieldDataType, description and
 * anonymization flag, all nullable.
 */
package org.jetbrains.ap.scheme.model

import com.jetbrains.fus.reporting.schema.generation.FieldDataType

@Suppress("MemberVisibilityCanBePrivate", "SpellCheckingInspection")
data class JsonEventSchemeField(val path: String?, val value: Set<String>?, val dataType: FieldDataType?,
                                val description: String?, val shouldBeAnonymized: Boolean?)
