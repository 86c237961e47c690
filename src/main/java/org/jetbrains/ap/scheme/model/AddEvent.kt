/*
 * Describes a scheme change that adds one event, given as a full descriptor, to a versioned group.
 */
package org.jetbrains.ap.scheme.model

import com.jetbrains.fus.reporting.schema.generation.EventDescriptor

/**
 * Data class equality and hashing cover all five properties, including the descriptor.
 */
data class AddEvent(
        override val groupId: String,
        override val groupVersion: Int,
        override val className: String?,
        override val recorder: String?,
        val newEvent: EventDescriptor,
) : SchemeChange()
