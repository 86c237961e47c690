/*
 * Supplies a non-null metadata value and the time its source last changed.
 */
package com.jetbrains.fus.metadata.client.provider

import java.time.LocalDateTime

interface MetadataProvider<T: Any> {
  fun get(): T

  fun lastModified(): LocalDateTime
}
