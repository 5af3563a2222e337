/*
 * Bundles a challenge's transaction identifiers, message version, sdkCounterStoA counter, and
 * optional requestor app URL and DS transaction identifier.
 */
package com.garvatro.threeds.domain.model

import core.sdk.protocol.message.model.MessageVersion
import java.util.UUID

data class ChallengeParameters(
    val threeDsServerTransactionId: String,
    val acsTransactionId: String,
    val messageVersion: MessageVersion,
    val sdkTransactionId: UUID,
    val sdkCounterStoA: Int,
    val threeDsRequestorAppURL: String?,
    val dsTransactionId: String?
)
