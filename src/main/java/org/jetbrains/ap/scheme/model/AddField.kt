/*
 * Describes a scheme change that adds a field descriptor to one event, named by string, inside a
 * versioned group.
 */
package org.jetbrains.ap.scheme.model

import com.jetbrains.fus.reporting.schema.generation.FieldDescriptor

/**
 * className and recorder may be null, while groupId, groupVersion, event and newField may not.
 */
data class AddField(
        override val groupId: String,
        override val groupVersion: Int,
        override val className: String?,
        override val recorder: String?,
        val event: String,
        val newField: FieldDescriptor,
) : SchemeChange()
