/*
 * Mutable style overrides whose three fields stay null until explicitly set.
 */
package com.garvatro.threeds.domain.model

data class AllStyleCustomization(
    var textColor: Int? = null,

    var textFont: Int? = null,

    var tint: Int? = null
)
