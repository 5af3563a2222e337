package com.garvatro.threeds.domain.model

import com.garvatro.threeds.Application

/**
 * Represent a challenge select information
 */
data class ChallengeSelectInfo(
    /**
     * Challenge data entry
     */
    val name: String,
    /**
     * Challenge data value
     */
    val value: String
) {

    override fun toString(): String {
        return "${Application.decodeString("")}$name${Application.decodeString("")}$value"
    }
}
