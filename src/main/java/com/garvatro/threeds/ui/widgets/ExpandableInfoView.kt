/*
 * Renders a label that acts as a toggle, with an info text shown only while the label is checked.
 * Clicks flip the checked state through setExpanded, which calls updateInfoVisibility to match the
 * info's visibility to the label and send an accessibility event. The child views' state is saved
 * into this view's own SavedState rather than the shared container. On restore, visibility is
 * worked out again from the label's checked state. Styling comes from the text appearance setters
 * or from applyCustomization.
 */
package com.garvatro.threeds.ui.widgets

import common.view.util.ErrorMapper
import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import com.garvatro.threeds.domain.model.FooterCustomization
import sdk.internal.threeds.databinding.ExpandableInfoBinding

/**
 * A clickable checked text view working as an expand button that shows/hides related information.
 */
class ExpandableInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated and attached to this frame at construction, so every setter below can reach the
     * label and info right away.
     */
    internal val binding = ExpandableInfoBinding.inflate(LayoutInflater.from(context), this, true)

    internal fun setLabelAppearance(@StyleRes labelTextAppearance: Int) =
        TextViewCompat.setTextAppearance(binding.label, labelTextAppearance)

    internal fun setExpandAppearance(@StyleRes expandTextAppearance: Int) =
        TextViewCompat.setTextAppearance(binding.info, expandTextAppearance)

    internal fun setLabelText(labelText: String?) {
        binding.label.text = labelText
    }

    internal fun getLabelText() = binding.label.text?.toString()

    internal fun setInfoText(infoText: String?) {
        binding.info.text = infoText
    }

    internal fun getInfoText() = binding.info.text?.toString()

    internal fun setExpanded(value: Boolean) {
        // Acting only on a real change stops repeated calls with the same value from sending
        // duplicate accessibility events.
        if (binding.label.isChecked != value) {
            binding.label.isChecked = value
            updateInfoVisibility()
        }
    }

    init {
        // An importance set explicitly through attributes is kept; only the AUTO default is raised
        // to YES.
        if (importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
        isFocusable = true
        isClickable = true
        setOnClickListener { setExpanded(!binding.label.isChecked) }
        // Runs once, so the info starts hidden unless the label was inflated already checked.
        updateInfoVisibility()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Children read their state from the private container written in onSaveInstanceState.
            // Visibility is then worked out again, since it follows the restored checked state.
            state.childStates?.let { container -> children.forEach { it.restoreHierarchyState(container) } }
            updateInfoVisibility()
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val state = SavedState(superState)
        state.childStates = SparseArray<Parcelable>().also { container -> children.forEach { it.saveHierarchyState(container) } }
        return state
    }

    private fun updateInfoVisibility() {
        binding.info.visibility = if (binding.label.isChecked) View.VISIBLE else View.GONE
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
    }

    internal fun applyCustomization(customization: FooterCustomization?) {
        customization?.labelStyleCustomization?.let { ErrorMapper.applyTextStyle(binding.label, it) }
        customization?.textStyleCustomization?.let { ErrorMapper.applyTextStyle(binding.info, it) }
        // The checkmark tint is replaced only when a color resolves; otherwise it keeps its
        // current tint.
        ErrorMapper.resolveColor(this, customization?.expandIndicatorColor)
            ?.let { binding.label.checkMarkTintList = ColorStateList.valueOf(it) }
    }

    //
    // Child views keep their state in this view's SavedState, not in the shared container.
    //
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        // Footer holds two instances inflated from the same layout, so their children share ids
        // and would overwrite each other in a shared container.
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    internal class SavedState : View.BaseSavedState {

        var childStates: SparseArray<Parcelable>? = null

        constructor(superState: Parcelable?) : super(superState)

        constructor(parcel: Parcel) : super(parcel) {
            // Reads in the same order writeToParcel writes: the base state first, then the child
            // array.
            childStates = parcel.readSparseArray(SavedState::class.java.classLoader)
        }


        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSparseArray(childStates)
        }

        companion object {
            /**
             * Exposes CREATOR as a static Java field, which the Parcelable machinery looks up by
             * reflection.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel) = SavedState(parcel)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }

    override fun getAccessibilityClassName() = ExpandableInfoView::class.java.name

}
