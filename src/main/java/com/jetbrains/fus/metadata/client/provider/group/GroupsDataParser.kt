/*
 * Deserializes group JSON bytes into a GroupsContainer using the supplied Jackson mapper.
 */
package com.jetbrains.fus.metadata.client.provider.group

import com.fasterxml.jackson.databind.ObjectMapper
import com.jetbrains.fus.metadata.client.provider.DataParser
import com.jetbrains.fus.metadata.client.provider.group.model.raw.GroupsContainer

class GroupsDataParser(private val objectMapper: ObjectMapper) : DataParser<GroupsContainer> {
  override fun parse(bytes: ByteArray): GroupsContainer {
    // readValue throws on malformed JSON or mismatched types, and whether unknown fields fail
    // depends on how the mapper is configured.
    return objectMapper.readValue(bytes, GroupsContainer::class.java)
  }
}
