package com.garvatro.threeds.domain.model

/**
 * Customization for the selector
 * @property label Customization properties for the label
 * @property selectorColor Color for the selector
 */
data class SelectorCustomization(
        var selectorColor: Int? = null,
        val label: TextStyleCustomization = TextStyleCustomization()) {

  fun label(block: TextStyleCustomization.() -> Unit) = block(label)

}
