/*
 * Overrides only LabelCustomization's text color and font, both nullable and null by default.
 */
package com.garvatro.threeds.domain.model

data class TextStyleCustomization(override var textColor: Int? = null,
                                  override var textFont: Int? = null)
    : LabelCustomization()
