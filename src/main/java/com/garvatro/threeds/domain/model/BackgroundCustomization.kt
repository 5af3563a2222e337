/*
 * Holds optional, mutable background styling (colour, corner radius, border and elevation), where
 * null means a value is not set. ButtonCustomization fills these fields with resource IDs.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.Application

data class BackgroundCustomization(
    var backgroundColor: Int? = null,
    var cornerRadius: Int? = null,
    var borderColor: Int? = null,
    var borderWidth: Int? = null,
    var bgElevation: Int? = null
) {
    /**
     * Null fields appear as "null" in the joined string.
     */
    override fun toString(): String {
        return Application.decodeString("") + backgroundColor +
            Application.decodeString("") + cornerRadius +
            Application.decodeString("") + borderColor +
            Application.decodeString("") + borderWidth +
            Application.decodeString("") + bgElevation
    }
}
