/*
 * Gathers an encryptor, a public key JWK and authentication parameters through fluent setters,
 * then combines them in build() with channel data read from the ChannelDataSource. build()
 * serializes that channel data to JSON with Gson, encrypts the JSON with the encryptor, and copies
 * the authentication fields and the public key into a new ChannelData. All three setters must be
 * called before each build(). After a successful build the fields are cleared, so a second build
 * needs them set again.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.Application
import com.google.gson.Gson

import sdk.core.data.request.model.ChannelData
import sdk.core.domain.channel.ChannelDataSource
import sdk.core.domain.channel.Encryptor
import sdk.core.domain.channel.exception.ChannelDataException

import kotlin.reflect.KMutableProperty1

@Suppress("TooManyFunctions")
class ChannelDataBuilder(
    private val channelDataSource: ChannelDataSource,
    private val gson: Gson
) {

    /**
     * Null means "not yet supplied"; build() rejects any field left null.
     */
    private var authenticationParameters: AuthenticationChannelParameters? = null
    private var publicKeyJwk: String? = null
    private var encryptor: Encryptor? = null

    @Throws(ChannelDataException::class)
    fun build(): ChannelData {

        // Each requireSet call throws IllegalStateException through error() if its property is
        // still null, so a missing encryptor is reported before a missing key or parameters.
        val encryptorField = requireSet(ChannelDataBuilder::encryptor)
        val publicKeyJWKField = requireSet(ChannelDataBuilder::publicKeyJwk)
        val authParamsField = requireSet(ChannelDataBuilder::authenticationParameters)

        val channelData = channelDataSource.getChannelData()
        val channelDataJson = gson.toJson(channelData)

        // Only the encrypted form of the channel data reaches the result.
        val channelDataJWE = encryptorField.encrypt(channelDataJson)

        // Arguments are positional, so their order must match the ChannelData constructor.
        return ChannelData(
            authParamsField.sdkAppId,
            authParamsField.maxTimeoutMinutes,
            publicKeyJWKField,
            authParamsField.sdkReferenceNumber,
            channelDataJWE,
            authParamsField.transactionId,
            authParamsField.sdkInterfaceType,
            authParamsField.sdkUiElements
        ).also {
            // The builder is single-use: drop the collected inputs once built
            publicKeyJwk = null
            encryptor = null
            authenticationParameters = null
        }
    }

    internal fun withAuthenticationParameters(authenticationParameters: AuthenticationChannelParameters) = apply {
        this.authenticationParameters = authenticationParameters
    }

    fun withPublicKeyJWK(publicKey: String) = apply {
        this.publicKeyJwk = publicKey
    }

    fun withEncryptor(encryptor: Encryptor) = apply {
        this.encryptor = encryptor
    }

    /**
     * Reads the given property of this instance by reflection and returns it as non-null; when it
     * is null, error() throws with a message built around the property name.
     */
    fun <T : Any> requireSet(property: KMutableProperty1<ChannelDataBuilder, T?>): T {
        return property.get(this)
            ?: error("${Application.decodeString("")}${property.name}${Application.decodeString("")}")
    }
}
