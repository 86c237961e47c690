/*
 * Reads a remote file over HTTP, with one request for the whole body and a separate request for
 * its Last-Modified header; each call opens and closes its own connection, so the two calls can
 * see different versions of the file.
 */
package com.jetbrains.fus.metadata.client.provider

import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class CdnFileLoader(private val url: URL) : DataLoader {

  override fun fetch(): ByteArray {
    // The cast throws ClassCastException for a URL whose scheme does not yield an
    // HttpURLConnection.
    val connection: HttpURLConnection = url.openConnection() as HttpURLConnection

    connection.connect()

    try {
      // An HTTP error status makes inputStream throw IOException, and the finally block still
      // disconnects.
      return connection.inputStream.use { it.readBytes() }
    } finally {
      connection.disconnect()
    }
  }

  override fun lastModified(): LocalDateTime {
    val connection: HttpURLConnection = url.openConnection() as HttpURLConnection

    connection.connect()

    try {
      val lastModifiedString = connection.getHeaderField(LAST_MODIFIED_HTTP_HEADER)
      // A missing header gives null, which makes parse throw; otherwise the RFC 1123 time is moved
      // to the local zone and its offset dropped.
      val zonedLastModified = ZonedDateTime.parse(lastModifiedString, DateTimeFormatter.RFC_1123_DATE_TIME)
      return zonedLastModified.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
    } finally {
      connection.disconnect()
    }
  }

  companion object {
    private const val LAST_MODIFIED_HTTP_HEADER = "last-modified"
  }
}
