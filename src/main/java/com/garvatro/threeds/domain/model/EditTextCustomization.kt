/*
 * Pairs the text style of the challenge entry field with its background styling. Callers can
 * change either part in place through receiver lambdas. default() supplies a plain
 * TextStyleCustomization and a background whose values come from the library's resources.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.Application
import com.garvatro.threeds.R

/**
 * Edit text challenge customizations bundle class
 */
data class EditTextCustomization(
    val input: TextStyleCustomization,
    val editTextBackground: BackgroundCustomization
) {

    /**
     * apply background change on current text
     */
    fun background(block: BackgroundCustomization.() -> Unit) {
        // The block runs on the existing BackgroundCustomization instance, so its changes are seen
        // by every holder of this object.
        editTextBackground.apply(block)
    }

    /**
     * apply input change on current text customization
     */
    fun input(block: TextStyleCustomization.() -> Unit) {
        input.apply(block)
    }

    override fun toString(): String {
        // Places input and background text between strings returned by Application.decodeString.
        return "${Application.decodeString("")}$input${Application.decodeString("")}$editTextBackground"
    }

    /**
     * The default background values are resource IDs from R, not resolved colors or sizes.
     */
    companion object {

        /**
         * Returns a [EditTextCustomization] with default values
         */
        fun default(): EditTextCustomization =
            EditTextCustomization(
                input = TextStyleCustomization(),
                editTextBackground = BackgroundCustomization(
                    backgroundColor = R.color.cko_challenge_entry_box_background_color,
                    cornerRadius = R.dimen.cko_challenge_entry_box_corner_radius,
                    borderColor = R.color.cko_challenge_entry_box_border_color,
                    borderWidth = R.dimen.cko_challenge_entry_box_border_width
                )
            )
    }
}
