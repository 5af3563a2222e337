/*
 * Holds a transaction id with its challenge status, maps that status to an authentication outcome,
 * and parses status names back into ThreeDS1ChallengeStatus with UNKNOWN as the fallback.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.Application

data class ThreeDS1ChallengeResult(val transactionId: String, val status: ThreeDS1ChallengeStatus)

// Statuses are matched by position: 5 and 6 are successful, 7 is a protocol error.
fun ThreeDS1ChallengeResult.toAuthenticationResult(): AuthenticationResult =
    when (status.ordinal) {
        /**
         * Relies on enum declaration order, so adding or reordering constants changes which
         * statuses succeed.
         */
        5, 6 -> AuthenticationResult(ResultType.Successful)
        7 -> AuthenticationError(AuthenticationErrorType.ThreeDS1ProtocolError, Application.decodeString(""))
        else -> AuthenticationResult(ResultType.Failed)
    }

fun String.toThreeDS1ChallengeStatus() =
    ThreeDS1ChallengeStatus.values().find {
        // Matching ignores case, so "unknown" finds UNKNOWN; a name that matches nothing also
        // yields UNKNOWN.
        it.name.equals(this, true)
    } ?: ThreeDS1ChallengeStatus.UNKNOWN
