/*
 * Pairs a background style with a label text style for a button, and its factories build the
 * action and alternative button defaults from colour and dimension resource IDs. The background
 * and label builders run a receiver lambda on the held objects, changing them in place. Those
 * changes are therefore visible through any other reference to the same instances.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.Application
import com.garvatro.threeds.R

data class ButtonCustomization(
    val buttonBackground: BackgroundCustomization,
    val label: TextStyleCustomization
) {
    /**
     * The lambda edits the existing buttonBackground object; the property itself is never
     * reassigned.
     */
    fun background(block: BackgroundCustomization.() -> Unit) {
        block.invoke(buttonBackground)
    }

    fun label(block: TextStyleCustomization.() -> Unit) {
        block.invoke(label)
    }

    override fun toString(): String {
        return Application.decodeString("") + buttonBackground +
            Application.decodeString("") + label
    }

    companion object {
        /**
         * Elevation is left null, and the label starts from TextStyleCustomization's default
         * values.
         */
        fun actionButton(): ButtonCustomization {
            return ButtonCustomization(
                BackgroundCustomization(
                    R.color.cko_challenge_action_button_background_color,
                    R.dimen.cko_challenge_action_button_corner_radius,
                    R.color.cko_challenge_action_button_border_color,
                    R.dimen.cko_challenge_action_button_border_width
                ),
                TextStyleCustomization()
            )
        }

        /**
         * Same shape as actionButton, built from the alternative button resources.
         */
        fun alternateButton(): ButtonCustomization {
            return ButtonCustomization(
                BackgroundCustomization(
                    R.color.cko_challenge_alternative_button_background_color,
                    R.dimen.cko_challenge_alternative_button_corner_radius,
                    R.color.cko_challenge_alternative_button_border_color,
                    R.dimen.cko_challenge_alternative_button_border_width
                ),
                TextStyleCustomization()
            )
        }
    }
}
