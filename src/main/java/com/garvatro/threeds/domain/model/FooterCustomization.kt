package com.garvatro.threeds.domain.model

import androidx.annotation.ColorInt
import com.garvatro.threeds.Application

/**
 * Footer challenge customizations bundle class
 */
data class FooterCustomization(
    /**
     * Challenge footer expansion indicator color
     */
    @ColorInt
    var expandIndicatorColor: Int? = null,
    val labelStyleCustomization: TextStyleCustomization = TextStyleCustomization(),
    val textStyleCustomization: TextStyleCustomization = TextStyleCustomization()
) {

    /**
     * apply a customization on current textView label style
     */
    fun label(block: TextStyleCustomization.() -> Unit) {
        labelStyleCustomization.apply(block)
    }

    /**
     * apply a customization on current text textView style
     */
    fun text(block: TextStyleCustomization.() -> Unit) {
        textStyleCustomization.apply(block)
    }

    override fun toString(): String {
        return "${Application.decodeString("")}$expandIndicatorColor${Application.decodeString("")}$labelStyleCustomization${Application.decodeString("")}$textStyleCustomization"
    }
}
