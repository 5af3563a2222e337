/*
 * Mutable holder for challenge image URLs at three resolutions, each possibly null.
 */
package com.garvatro.threeds.domain.model

data class ChallengeImageUrls(
    var medium: String?,
    var high: String?,
    var extraHigh: String?
)
