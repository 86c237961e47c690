/*
 * Declares operations to refresh cached JSON metadata, with separate product and group variants.
 */
package com.jetbrains.fus.metadata.client.provider

interface MetadataCacheService {
  fun updateJsonCache()

  fun updateProductJsonCache()

  fun updateGroupJsonCache()
}
