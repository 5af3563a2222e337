/*
 * Colours a SwitchCompat's thumb and track from a single tint colour. At construction the theme's
 * thumbTint value, or gray if it is absent, is read and passed to applyTint, which builds matching
 * thumb and track ColorStateLists.
 */
package com.garvatro.threeds.ui.widgets

import common.views.ErrorMapper
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.graphics.ColorUtils
import com.garvatro.threeds.R

class WhitelistSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : androidx.appcompat.widget.SwitchCompat(context, attrs) {

    /**
     * Assigning this property alone does not recolour the switch; applyTint must be called with
     * the colour.
     */
    var tintColor: Int = Color.GRAY

    init {
        readAttributes(attrs, defStyleAttr, defStyleRes)
    }

    fun applyTint(tintColor: Int) {
        val thumbOff = ErrorMapper.getColor(this, R.color.cko_challenge_whitelist_thumb_off_color)

        // States are matched in order and the first match wins: disabled, then checked, then the
        // empty set, which matches any other state.
        val thumbStates =
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            )

        val thumbColors =
            intArrayOf(
                Color.LTGRAY,
                tintColor,
                thumbOff
            )
        val thumbTintList = ColorStateList(thumbStates, thumbColors)

        // Alpha 80 out of 255 makes the track about 31% opaque; for a tint of 0xFF2196F3 the
        // checked track colour becomes 0x502196F3.
        val thumbAlpha = 80
        val trackColors =
            intArrayOf(
                ColorUtils.setAlphaComponent(Color.LTGRAY, thumbAlpha),
                ColorUtils.setAlphaComponent(tintColor, thumbAlpha),
                ColorUtils.setAlphaComponent(thumbOff, thumbAlpha)
            )

        val trackTintList = ColorStateList(thumbStates, trackColors)
        setThumbTintList(thumbTintList)
        setTrackTintList(trackTintList)
    }

    fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // THUMB_TINT_ATTRS has one entry, so index 0 below refers to android:thumbTint.
        context.theme.obtainStyledAttributes(attrs, THUMB_TINT_ATTRS, defStyleAttr, defStyleRes).apply {
            tintColor = getColor(0, Color.GRAY)
            applyTint(tintColor)
        }.recycle()
    }

    private companion object {
        @JvmField
        val THUMB_TINT_ATTRS = intArrayOf(android.R.attr.thumbTint)
    }
}
