/*
 * A Gson adapter that stores FieldDataType as its enum name string and treats PRIMITIVE as the
 * default both ways: null on write, and JSON null or an unmatched name on read.
 */
package org.jetbrains.ap.scheme.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.jetbrains.fus.reporting.schema.generation.FieldDataType

class FieldDataTypeAdapter: TypeAdapter<FieldDataType>() {

    override fun write(out: JsonWriter, value: FieldDataType?) {
        // A null value is written as PRIMITIVE's name, so the output never holds JSON null.
        out.value((value ?: FieldDataType.PRIMITIVE).name)
    }

    override fun read(reader: JsonReader): FieldDataType {
        if (reader.peek() == JsonToken.NULL) {
            // The null token must be consumed so that the reader moves past it.
            reader.nextNull()
            return FieldDataType.PRIMITIVE
        }
        val valueString = reader.nextString()
        for (type in FieldDataType.values()) {
            if (type.name == valueString) {
                return type
            }
        }
        // A string that matches no constant name exactly (the match is case-sensitive) falls back
        // here instead of throwing.
        return FieldDataType.PRIMITIVE
    }
}
