/*
 * Pairs a non-null acsUrl with the challengeHTML string; neither field accepts null.
 */
package com.garvatro.threeds.domain.model

data class ThreeDS1ChallengeResponse(val acsUrl: String, val challengeHTML: String)
