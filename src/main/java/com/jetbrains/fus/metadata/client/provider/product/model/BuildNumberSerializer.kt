/*
 * Jackson serializer that writes a RevisionId as a JSON string from its toString form, always
 * quoted and never as a number.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer

/**
 * Writes a RevisionId as its dotted string, e.g. "231.9011".
 */
class BuildNumberSerializer : StdSerializer<RevisionId>(RevisionId::class.java) {
  override fun serialize(value: RevisionId, gen: JsonGenerator, provider: SerializerProvider) {
    gen.writeString(value.toString())
  }
}
