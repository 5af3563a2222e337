/*
 * Wraps one non-null transaction id string; data class equality compares instances by it.
 */
package com.garvatro.threeds.domain.model

data class ThreeDS1ChallengeParameters(val threeDsServerTransactionId: String
)
