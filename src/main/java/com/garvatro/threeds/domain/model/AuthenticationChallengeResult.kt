/*
 * Holds exactly one of three outcomes, a received ThreeDS1ChallengeResponse, a received
 * UiChallenge, or the completed flow with its AuthenticationResult.
 */
package com.garvatro.threeds.domain.model

sealed class AuthenticationChallengeResult {

    class ThreeDS1ChallengeReceived(
        val challenge: ThreeDS1ChallengeResponse
    ) : AuthenticationChallengeResult()

    class ThreeDS2ChallengeReceived(
        val challenge: UiChallenge
    ) : AuthenticationChallengeResult()

    class ChallengeFlowComplete(
        val result: AuthenticationResult
    ) : AuthenticationChallengeResult()

}
