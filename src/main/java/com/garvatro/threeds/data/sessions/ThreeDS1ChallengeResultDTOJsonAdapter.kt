/*
 * Deserializes a ChallengeResult as either the Full or the Partial variant, chosen by which
 * properties the JSON object contains.
 */
package com.garvatro.threeds.data.sessions

import com.garvatro.threeds.Application
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

import sdk.threeds.core.data.sessions.ChallengeResult

import java.lang.reflect.Type

internal class ThreeDS1ChallengeResultDTOJsonAdapter : JsonDeserializer<ChallengeResult> {

    override fun deserialize(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): ChallengeResult {

        val jsonObject: JsonObject = json.asJsonObject
        // The Full check runs first, so an object that satisfies it is never read as Partial even
        // if it also has the Partial property; an object matching neither check fails with
        // JsonSyntaxException that includes the JSON.
        return when {
            jsonObject.has(Application.decryptString("")) && jsonObject.has(Application.decryptString("")) -> {
                context.deserialize(jsonObject, ChallengeResult.Full::class.java)
            }
            jsonObject.has(Application.decryptString("")) -> {
                context.deserialize(jsonObject, ChallengeResult.Partial::class.java)
            }
            else -> throw JsonSyntaxException(Application.decryptString("") + json)
        }
    }
}
