/*
 * Holds the identifiers and error fields of a failed challenge. The secondary constructor copies
 * the five error fields out of a ChallengeData, so callers supply only the transaction
 * identifiers.
 */
package com.garvatro.threeds.domain.model

import core.sdk.challenge.error.model.ChallengeData
import core.sdk.protocol.message.model.MessageVersion
import java.util.UUID

data class ChallengeError(
    val threeDSServerTransId: String?,
    val acsTransId: String?,
    val messageVersion: MessageVersion?,
    val sdkTransId: UUID?,
    val dsTransId: String?,
    val errorComponent: ChallengeErrorComponent,
    val errorCode: String,
    val errorDescription: String,
    val errorDetail: String,
    val errorMessageType: ChallengeErrorMessageType?,
) {

    /**
     * Takes the five identifiers as given and fills the five error fields from challengeData, in
     * the primary constructor's order.
     */
    constructor(
        threeDSServerTransId: String?,
        acsTransId: String?,
        messageVersion: MessageVersion?,
        sdkTransId: UUID?,
        dsTransId: String?,
        challengeData: ChallengeData
    ) : this(
        threeDSServerTransId,
        acsTransId,
        messageVersion,
        sdkTransId,
        dsTransId,
        challengeData.errorComponent,
        challengeData.errorCode,
        challengeData.errorDescription,
        challengeData.errorDetail,
        challengeData.errorMessageType
    )
}
