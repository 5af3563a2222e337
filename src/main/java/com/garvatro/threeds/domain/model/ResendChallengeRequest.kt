/*
 * Holds the transaction identifiers, message version, SDK counter and optional requestor app URL
 * as a ChallengeRequest, adding no fields of its own.
 */
package com.garvatro.threeds.domain.model

import core.sdk.protocol.message.model.MessageVersion
import java.util.UUID

/**
 * As a data class, its equality, hashCode and copy cover all six constructor properties.
 */
data class ResendChallengeRequest(override val threeDSServerTransactionId: String,
                                  override val acsTransactionId: String,
                                  override val messageVersion: MessageVersion,
                                  override val sdkTransactionId: UUID,
                                  override val sdkCounterStoA: Int,
                                  override val threeDsRequestorAppURL: String?) : ChallengeRequest()
