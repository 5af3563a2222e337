/*
 * Extends LabelCustomization with a thumb color; all three nullable ints default to null.
 */
package com.garvatro.threeds.domain.model

data class SwitchCustomization(override var textColor: Int? = null,
                               override var textFont: Int? = null,
                               var thumbColor: Int? = null)
    : LabelCustomization()
