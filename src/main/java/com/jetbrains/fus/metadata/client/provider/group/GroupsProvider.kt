/*
 * Fixes the value type of MetadataProvider to a list of Group models.
 */
package com.jetbrains.fus.metadata.client.provider.group

import com.jetbrains.fus.metadata.client.provider.MetadataProvider
import com.jetbrains.fus.metadata.client.provider.group.model.Group

interface GroupsProvider: MetadataProvider<List<Group>>
