/*
 * Shows the processing panel and a card scheme logo, inflated from a view binding into this
 * layout. setSchemeLogo maps a scheme to a drawable, or hides the logo for any other scheme or
 * null. Becoming visible sends a focus accessibility event for the processing container, and
 * setBackgroundVisible switches that container between a rounded white background and none.
 */
package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.garvatro.threeds.R
import sdk.core.impl.databinding.ProcessingViewBinding
import sdk.core.impl.ui.model.CardScheme

internal class ProcessingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    private val binding = ProcessingViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Only the layout preview shows a placeholder logo; at runtime the logo stays unset until
        // setSchemeLogo is called.
        if (isInEditMode) {
            setSchemeLogo(CardScheme.PROCESSING)
        }
    }

    fun setSchemeLogo(cardScheme: CardScheme?) {
        // schemes without a logo hide the image
        @DrawableRes val logoResId = when (cardScheme) {
            CardScheme.VISA -> R.drawable.cko_scheme_logo_visa
            CardScheme.MASTERCARD -> R.drawable.cko_scheme_logo_mastercard
            CardScheme.AMEX -> R.drawable.cko_scheme_logo_amex
            CardScheme.JCB -> R.drawable.cko_scheme_logo_jcb
            CardScheme.DINERS -> R.drawable.cko_scheme_logo_diners
            else -> null
        }

        binding.schemeLogo.let {
            it.isVisible = logoResId != null
            // Passing 0 clears any logo left over from an earlier call.
            it.setImageResource(logoResId ?: 0)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // prompt screen readers to focus the processing content when it becomes visible
        if (visibility == View.VISIBLE)
            binding.processingContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    internal fun setBackgroundVisible(isVisible: Boolean) {
        if (isVisible)
            binding.processingContainer.setBackgroundResource(R.drawable.cko_white_rounded_rectangle)
        else
            binding.processingContainer.background = null
    }
}
