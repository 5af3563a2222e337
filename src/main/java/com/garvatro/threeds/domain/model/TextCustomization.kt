/*
 * Extends LabelCustomization with an extra nullable int text value; all default to null.
 */
package com.garvatro.threeds.domain.model

data class TextCustomization(override var textColor: Int? = null,
                             override var textFont: Int? = null,
                             var text: Int? = null)
    : LabelCustomization()
