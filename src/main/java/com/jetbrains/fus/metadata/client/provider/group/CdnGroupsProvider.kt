/*
 * Builds group metadata in three injected steps: the loader fetches bytes, the parser turns them
 * into a raw GroupsContainer, and the mapper converts that container to a list of Group. The
 * create function wires in the HTTP loader and a Jackson-based parser.
 */
package com.jetbrains.fus.metadata.client.provider.group

import com.fasterxml.jackson.databind.ObjectMapper
import com.jetbrains.fus.metadata.client.provider.CdnFileLoader
import com.jetbrains.fus.metadata.client.provider.DataLoader
import com.jetbrains.fus.metadata.client.provider.DataParser
import com.jetbrains.fus.metadata.client.provider.group.model.Group
import com.jetbrains.fus.metadata.client.provider.group.model.raw.GroupsContainer
import java.net.URL
import java.time.LocalDateTime

class CdnGroupsProvider(
  private val groupsDataLoader: DataLoader,
  private val groupsDataParser: DataParser<GroupsContainer>,
  private val groupsDataMapper: GroupsDataMapper
) : GroupsProvider {

  /**
   * Every call fetches and parses again and nothing is cached, so each call costs a network round
   * trip and reflects the current file.
   */
  override fun get(): List<Group> {
    val bytes = groupsDataLoader.fetch()

    val rawGroups = groupsDataParser.parse(bytes)

    return groupsDataMapper.map(rawGroups)
  }

  override fun lastModified(): LocalDateTime {
    // This makes its own request and does not reuse the body read by get.
    return groupsDataLoader.lastModified()
  }

  companion object {
    /**
     * The given ObjectMapper is used only by the parser; MetadataClient passes API_MAPPER, which
     * ignores unknown fields.
     */
    fun create(url: URL, mapper: ObjectMapper): CdnGroupsProvider {
      return CdnGroupsProvider(CdnFileLoader(url), GroupsDataParser(mapper), GroupsDataMapper())
    }
  }
}
