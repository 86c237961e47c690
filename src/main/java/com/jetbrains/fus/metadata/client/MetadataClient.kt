/*
 * Turns URL strings into HTTP-backed providers for product and group metadata, and both share the
 * single API_MAPPER Jackson configuration for parsing.
 */
package com.jetbrains.fus.metadata.client

import com.jetbrains.fus.metadata.client.provider.group.CdnGroupsProvider
import com.jetbrains.fus.metadata.client.provider.group.GroupsProvider
import com.jetbrains.fus.metadata.client.provider.product.CdnProductsProvider
import com.jetbrains.fus.metadata.client.provider.product.ProductsProvider
import java.net.URL

object MetadataClient {
  @JvmStatic
  fun productsProvider(
    productsURL: String,
    forkUrl: String,
    metadataUrl: String
  ): ProductsProvider {
    // Each URL constructor throws MalformedURLException on a bad string, so errors surface here,
    // before any network request is made.
    return CdnProductsProvider.create(URL(productsURL), URL(forkUrl), URL(metadataUrl), API_MAPPER)
  }

  @JvmStatic
  fun groupsProvider(groupsJsonUrl: String): GroupsProvider {
    return CdnGroupsProvider.create(URL(groupsJsonUrl), API_MAPPER)
  }
}
