/*
 * Holds navigation bar styling; the heading and button blocks edit the nested text customizations
 * in place.
 */
package com.garvatro.threeds.domain.model

data class NavigationBarCustomization(
    var backgroundColor: Int? = null,
    var panelElevation: Int? = null,
    val headingStyleCustomization: TextCustomization = TextCustomization(),
    val buttonStyleCustomization: TextCustomization = TextCustomization()
) {
    /**
     * The val field keeps its instance; block only mutates it.
     */
    fun button(block: TextCustomization.() -> Unit) {
        buttonStyleCustomization.apply(block)
    }

    fun heading(block: TextCustomization.() -> Unit) {
        headingStyleCustomization.apply(block)
    }
}
