/*
 * Immutable bundle of the values that set up one authentication channel: both UUIDs, the SDK
 * reference, the timeout limit and interface settings.
 */
package com.garvatro.threeds.domain.model

import java.util.UUID

import threeds.sdk.core.model.types.SdkInterfaceType
import threeds.sdk.core.model.types.SdkUiElement

internal data class AuthenticationChannelParameters(
    val transactionId: UUID,
    val sdkAppId: UUID,
    val sdkReferenceNumber: String,
    val maxTimeoutMinutes: Int,
    val sdkInterfaceType: SdkInterfaceType,
    val sdkUiElements: List<SdkUiElement>
)
