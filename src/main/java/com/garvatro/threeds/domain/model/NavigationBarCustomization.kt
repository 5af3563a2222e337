package com.garvatro.threeds.domain.model

public data class NavigationBarCustomization(
    var backgroundColor: Int? = null,
    var panelElevation: Int? = null,
    val headingStyleCustomization: TextCustomization = TextCustomization(),
    val buttonStyleCustomization: TextCustomization = TextCustomization()
) {
    public fun button(block: TextCustomization.() -> Unit) {
        buttonStyleCustomization.apply(block)
    }

    public fun heading(block: TextCustomization.() -> Unit) {
        headingStyleCustomization.apply(block)
    }
}
