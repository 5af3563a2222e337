/*
 * Lets Gson read a JSON object as a Nimbus elliptic-curve JWK by turning the element back into
 * text and passing it to the JOSE parser.
 */
package com.garvatro.sessions.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.nimbusds.jose.jwk.ECKey
import com.nimbusds.jose.jwk.JWK
import java.lang.reflect.Type

internal class ECKeyDeserializer : JsonDeserializer<ECKey> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ECKey {
        // A malformed key makes JWK.parse throw ParseException, which propagates out of
        // deserialize.
        return JWK.parse(json.toString()).toECKey()
    }
}
