/*
 * Sealed base for challenge response variants, each carrying the transaction identifiers, message
 * version and acsCounterAtoS counter.
 */
package com.garvatro.threeds.domain.model

import core.sdk.protocol.message.model.MessageVersion
import java.util.UUID

sealed class ChallengeResponse {
    abstract val threeDSServerTransactionId: String
    abstract val acsTransactionId: String
    abstract val messageVersion: MessageVersion
    abstract val sdkTransactionId: UUID
    abstract val acsCounterAtoS: Int
}
