/*
 * Creates a new UICustomization, runs the given block on it, then returns that same instance.
 */
@file:JvmName("UiCustomizationExtension")

package com.garvatro.threeds.domain.model

fun uiCustomization(block: (UICustomization) -> Unit): UICustomization {
    return UICustomization().also(block)
}
