package org.jetbrains.ap.scheme.model

import com.jetbrains.fus.reporting.schema.generation.GroupDescriptor

/**
 * Carries a whole group descriptor and, unlike the other changes here, no event name.
 */
data class AddGroup(
        override val groupId: String,
        override val groupVersion: Int,
        override val className: String?,
        override val recorder: String?,
        val newGroup: GroupDescriptor
) : SchemeChange()
