/*
 * Deserializes the AcsMessage subtype chosen by a message-type property in the JSON object. That
 * property is read first and turned into an AcsMessageType through the context. The whole object
 * is then deserialized again as AcsChallengeRequest, AcsResultsResponse or AcsErrorMessage.
 */
package com.garvatro.threeds.data.acs

import com.garvatro.threeds.Application
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import sdk.threeds.core.data.acs.AcsChallengeRequest
import sdk.threeds.core.data.acs.AcsErrorMessage
import sdk.threeds.core.data.acs.AcsMessage
import sdk.threeds.core.data.acs.AcsResultsResponse
import sdk.threeds.core.errors.parsing.AcsMessageParseException

import java.lang.reflect.Type

internal class AcsMessageJsonAdapter : JsonDeserializer<AcsMessage> {

    override fun deserialize(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): AcsMessage {
        // A missing type property fails at once with AcsMessageParseException, so the later steps
        // never see a null element.
        val messageTypeElement = json.asJsonObject.get(Application.decryptString(""))
            ?: throw AcsMessageParseException(Application.decryptString(""))

        // The result is nullable because the value may match no constant; null and any unhandled
        // type reach the else branch, which fails with the raw element appended.
        val acsMessageType: AcsMessageType? =
            context.deserialize<AcsMessageType>(messageTypeElement, AcsMessageType::class.java)

        // The message type decides which concrete ACS message is read from the same JSON
        return when (acsMessageType) {
            AcsMessageType.CReq -> context.deserialize(json, AcsChallengeRequest::class.java)
            AcsMessageType.CRes -> context.deserialize(json, AcsResultsResponse::class.java)
            AcsMessageType.Erro -> context.deserialize(json, AcsErrorMessage::class.java)
            else -> throw AcsMessageParseException(Application.decryptString("") + messageTypeElement)
        }
    }
}
