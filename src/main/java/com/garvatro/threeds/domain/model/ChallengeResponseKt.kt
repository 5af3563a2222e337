/*
 * Maps a completed challenge's transaction status to an authentication outcome. JvmName sets the
 * class name Java callers see.
 */
@file:JvmName("ChallengeResponseKt")

package com.garvatro.threeds.domain.model

import com.garvatro.threeds.Application

/**
 * Transform this [ChallengeCompleted] into an [AuthenticationResult].
 */
fun ChallengeCompleted.asAuthenticationResult(): AuthenticationResult =
    when (transactionStatus) {
        TransactionStatus.Y -> AuthenticationResult(ResultType.Successful)
        TransactionStatus.N -> AuthenticationResult(ResultType.Failed)
        // Status C yields an AuthenticationError, a subtype of AuthenticationResult, typed as
        // ThreeDS2ProtocolError.
        TransactionStatus.C -> AuthenticationError(AuthenticationErrorType.ThreeDS2ProtocolError, Application.CluCbHzcps(""))
    }
