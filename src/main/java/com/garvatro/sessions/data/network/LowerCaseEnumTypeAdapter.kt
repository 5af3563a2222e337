/*
 * Reads and writes enum values as JSON strings through two prebuilt lookup tables, and passes JSON
 * null through as null in both directions.
 */
package com.garvatro.sessions.data.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

internal class LowerCaseEnumTypeAdapter<E>(
    @JvmField val nameToConstant: Map<String, E>,
    @JvmField val constantToName: Map<E, String>
) : TypeAdapter<E?>() {
    override fun read(reader: JsonReader): E? {
        return if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            null
        } else {
            // A string with no entry in the table reads as null instead of failing.
            nameToConstant[reader.nextString()]
        }
    }

    override fun write(writer: JsonWriter, value: E?) {
        // A constant missing from constantToName is written as JSON null.
        writer.value(if (value == null) null else constantToName[value])
    }
}
