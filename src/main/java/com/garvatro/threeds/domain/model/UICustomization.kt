/*
 * Holds one style object per element of the 3DS challenge screen and mutates those nested objects
 * in place. Per-element builder methods run a block on a single style, while all() copies shared
 * text colour, font and tint across many styles at once. Because all() and the builders write into
 * the same objects, whichever is called later wins for any property both set. A data class copy()
 * is shallow, so a copy shares these nested style objects with the original.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.R

/**
 * UI Customization. Wrapper class to supply components customization to the 3DS SDK.
 */
data class UICustomization(
    val navigationBarCustomization: NavigationBarCustomization = NavigationBarCustomization(),
    val informationHeaderStyleCustomization: TextStyleCustomization = TextStyleCustomization(),
    val informationTextStyleCustomization: TextStyleCustomization = TextStyleCustomization(),
    val entryLabelStyleCustomization: TextStyleCustomization = TextStyleCustomization(),
    val whitelistLabelStyleCustomization: SwitchCustomization = SwitchCustomization(),
    val actionButtonStyleCustomization: ButtonCustomization =
        ButtonCustomization.actionButton(),
    val alternativeButtonStyleCustomization: ButtonCustomization =
        ButtonCustomization.alternateButton(),
    val entryBoxStyleCustomization: EditTextCustomization =
        EditTextCustomization.default(),
    val entrySelectorStyleCustomization: SelectorCustomization =
        SelectorCustomization(),
    val footerCustomization: FooterCustomization = FooterCustomization(),
) {
    /**
     * Runs the block directly on the stored action-button style, so its changes persist on this
     * instance; the per-element methods below follow the same pattern.
     */
    inline fun actionButton(block: ButtonCustomization.() -> Unit) =
        actionButtonStyleCustomization.block()

    /**
     * Builds a temporary AllStyleCustomization from the block, then pushes each non-null value
     * into the matching element styles; a null value leaves those styles untouched.
     */
    inline fun all(block: AllStyleCustomization.() -> Unit) {
        val allStyle = AllStyleCustomization().apply(block)

        // Button labels are not recoloured here; the alternative button's label gets its colour
        // from tint below, and the action button's label colour is never set by all().
        allStyle.textColor?.let { textColor ->
            informationHeaderStyleCustomization.textColor = textColor
            informationTextStyleCustomization.textColor = textColor
            entryLabelStyleCustomization.textColor = textColor
            entryBoxStyleCustomization.input.textColor = textColor
            entrySelectorStyleCustomization.label.textColor = textColor

            footerCustomization.labelStyleCustomization.textColor = textColor
            footerCustomization.textStyleCustomization.textColor = textColor

            whitelistLabelStyleCustomization.textColor = textColor
        }
        // Unlike textColor, the font also reaches both button labels, so every text element shares
        // one typeface.
        allStyle.textFont?.let { textFont ->
            informationHeaderStyleCustomization.textFont = textFont
            informationTextStyleCustomization.textFont = textFont
            entryLabelStyleCustomization.textFont = textFont
            entryBoxStyleCustomization.input.textFont = textFont
            entrySelectorStyleCustomization.label.textFont = textFont
            footerCustomization.labelStyleCustomization.textFont = textFont
            footerCustomization.textStyleCustomization.textFont = textFont
            whitelistLabelStyleCustomization.textFont = textFont
            actionButtonStyleCustomization.label.textFont = textFont
            alternativeButtonStyleCustomization.label.textFont = textFont
        }
        // Tint runs last, so for the alternative button label it replaces whatever colour an
        // earlier builder call set.
        allStyle.tint?.let { tint ->
            whitelistLabelStyleCustomization.thumbColor = tint
            entrySelectorStyleCustomization.selectorColor = tint
            footerCustomization.expandIndicatorColor = tint

            // Only the background is tinted here; the action button's label colour keeps its
            // current value.
            actionButtonStyleCustomization.buttonBackground.backgroundColor = tint

            alternativeButtonStyleCustomization.label.textColor = tint
            alternativeButtonStyleCustomization.buttonBackground.borderColor = tint
            // The border width is a dimension resource ID, set only when a tint is given, so the
            // border appears together with its colour.
            alternativeButtonStyleCustomization.buttonBackground.borderWidth =
                R.dimen.cko_challenge_alternative_button_border_width

            // The entry box gets the same border colour plus a width, giving the input field an
            // outline in the tint colour.
            entryBoxStyleCustomization.editTextBackground.borderColor = tint
            entryBoxStyleCustomization.editTextBackground.borderWidth =
                R.dimen.cko_challenge_entry_box_border_width
        }
    }

    /**
     * Call this after all() to override tint-derived values on the alternative button, because
     * each call mutates the same object.
     */
    inline fun alternativeButton(block: ButtonCustomization.() -> Unit) =
        alternativeButtonStyleCustomization.block()

    inline fun entryBox(block: EditTextCustomization.() -> Unit) =
        entryBoxStyleCustomization.block()

    inline fun entryLabel(block: TextStyleCustomization.() -> Unit) =
        entryLabelStyleCustomization.block()

    inline fun entrySelector(block: SelectorCustomization.() -> Unit) =
        entrySelectorStyleCustomization.block()

    /**
     * The footer's label and text styles are also written by all(), so any change made here can be
     * overwritten by a later all() call.
     */
    inline fun footer(block: FooterCustomization.() -> Unit) = footerCustomization.block()

    inline fun informationHeader(block: TextStyleCustomization.() -> Unit) =
        informationHeaderStyleCustomization.block()

    inline fun informationText(block: TextStyleCustomization.() -> Unit) =
        informationTextStyleCustomization.block()

    inline fun navigationBar(block: NavigationBarCustomization.() -> Unit) =
        navigationBarCustomization.block()

    /**
     * The whitelist switch takes text colour and font from all(), and its thumb colour from tint.
     */
    inline fun whitelistLabel(block: SwitchCustomization.() -> Unit) =
        whitelistLabelStyleCustomization.block()
}
