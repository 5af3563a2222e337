/*
 * Groups the strings acsUrl, paReq, md and termUrl; any of them may be null.
 */
package com.garvatro.threeds.domain.model

data class ThreeDS1ChallengeRequest(val acsUrl: String?,
                                    val paReq: String?,
                                    val md: String?,
                                    val termUrl: String?
)
