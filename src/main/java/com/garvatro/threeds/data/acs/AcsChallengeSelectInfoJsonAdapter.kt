/*
 * Converts AcsChallengeSelectInfo to and from a Gson JSON object with one property, whose name is
 * the language and whose value is the text. Serialization writes that single property.
 * Deserialization reads it back and rejects objects that have more than one.
 */
package com.garvatro.threeds.data.acs

import com.garvatro.threeds.Application
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import sdk.threeds.core.data.acs.AcsChallengeSelectInfo

import java.lang.reflect.Type

internal class AcsChallengeSelectInfoJsonAdapter : JsonSerializer<AcsChallengeSelectInfo>, JsonDeserializer<AcsChallengeSelectInfo> {

    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun serialize(
        src: AcsChallengeSelectInfo,
        type: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonObject().apply {
            addProperty(src.language, src.text)
        }
    }

    override fun deserialize(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): AcsChallengeSelectInfo? {
        val jsonObject = json.asJsonObject

        // More than one property makes the language ambiguous, so parsing fails with the property
        // count appended to the message; objects with zero or one property pass.
        if (jsonObject.size() > 1) {
            throw JsonParseException(Application.decryptString("") + jsonObject.size())
        }

        // An empty object gives null instead of an exception; for {"en": "Yes"} the result has
        // language en and text Yes.
        return jsonObject.entrySet().firstOrNull()?.let { entry ->
            AcsChallengeSelectInfo(
                language = entry.key,
                text = entry.value.asString
            )
        }
    }
}
