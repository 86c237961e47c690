/*
 * Describes a scheme change that names an event and one of its fields, both as plain strings, for
 * anonymization.
 */
package org.jetbrains.ap.scheme.model

data class AddFieldToAnonymize(
        override val groupId: String,
        override val groupVersion: Int,
        override val className: String?,
        override val recorder: String?,
        val event: String,
        val eventField: String
) : SchemeChange()
