/*
 * A SchemeChange value that carries a group's id, version, optional class name and recorder, plus
 * the group's previous descriptor in oldGroup.
 */
package org.jetbrains.ap.scheme.model

import com.jetbrains.fus.reporting.schema.generation.GroupDescriptor

data class DeleteGroup(
    override val groupId: String,
    override val groupVersion: Int,
    override val className: String?,
    override val recorder: String?,
    val oldGroup: GroupDescriptor
): SchemeChange()
