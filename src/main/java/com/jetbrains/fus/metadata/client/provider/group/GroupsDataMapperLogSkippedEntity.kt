/*
 * A deferred message supplier: the text, listing the required properties and the offending entity,
 * is built only when invoked.
 */
package com.jetbrains.fus.metadata.client.provider.group

internal class GroupsDataMapperLogSkippedEntity(private val entity: Any?): () -> Any {
  override fun invoke(): String {
    return "One of the metric groups is skipped as it is missing one of the required properties ${GroupsDataMapper.requiredProperties}: $entity"
  }
}
