/*
 * A source of raw bytes, plus the time that source last changed.
 */
package com.jetbrains.fus.metadata.client.provider

import java.time.LocalDateTime

interface DataLoader {
  fun fetch(): ByteArray

  fun lastModified(): LocalDateTime
}
