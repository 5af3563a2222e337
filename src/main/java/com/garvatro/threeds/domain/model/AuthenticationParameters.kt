/*
 * Holds a session identifier, secret and scheme; its text form shows the identifier and scheme but
 * hides the secret.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.Application

data class AuthenticationParameters(
    val sessionId: String,
    val sessionSecret: String,
    val scheme: String
) {
    override fun toString(): String {
        // The secret is printed as four asterisks, so it never appears in the string.
        return Application.decodeString("") + sessionId +
            Application.decodeString("") + "****" +
            Application.decodeString("") + scheme
    }
}
