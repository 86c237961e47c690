/*
 * One scheme group: id, GroupType, version, the events held in schema, className, recorder and
 * description. Being a data class, groups equal in every property collapse to one entry in a Set.
 */
package org.jetbrains.ap.scheme.model

import com.jetbrains.fus.reporting.schema.generation.GroupType

@Suppress("MemberVisibilityCanBePrivate", "SpellCheckingInspection")
data class JsonEventSchemeGroup(val id: String?, val type: GroupType?, val version: Int?,
                                val schema: Set<JsonEventSchemeEvent>?, val className: String?,
                                val recorder: String?, val description: String?)
