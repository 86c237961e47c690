package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

/**
 * Reads a dotted string into a RevisionId; text that is not one throws IllegalArgumentException.
 */
class BuildNumberDeserializer : StdDeserializer<RevisionId>(RevisionId::class.java) {
  override fun deserialize(parser: JsonParser, context: DeserializationContext): RevisionId {
    return RevisionId(parser.valueAsString)
  }
}
