package com.garvatro.threeds.domain.model

data class ThreeDS1ChallengeResult(val transactionId: String, val status: ThreeDS1ChallengeStatus)
