/*
 * Provides the challenge screen's top bar, inflated from a view binding into this
 * ConstraintLayout. The init block sets an accessibility delegate on the cancel button so it is
 * placed in screen-reader order relative to the header text. Callers attach their own cancel
 * handler through setOnCancelClickListener.
 */
package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import sdk.core.impl.databinding.NavigationBarBinding

internal class NavigationBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding = NavigationBarBinding.inflate(LayoutInflater.from(context), this)

    init {

        ViewCompat.setAccessibilityDelegate(
                binding.cancelButton,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                            host: View?,
                            info: AccessibilityNodeInfoCompat?
                    ) {
                        // have screen readers visit the cancel button before the header text
                        info?.setTraversalBefore(binding.headerText)
                        // The base call still fills in the node's standard information after the
                        // traversal order is set.
                        super.onInitializeAccessibilityNodeInfo(host, info)
                    }
                }
        )
    }

    /**
     * The callback gets no arguments, so callers do not see the clicked view.
     */
    internal fun setOnCancelClickListener(onCancelClicked: () -> Unit) = binding.cancelButton.setOnClickListener { onCancelClicked() }
}
