/*
 * Shows a vertical list of checkboxes, one per entry in values, and tracks which options are
 * ticked in selectedValues. Assigning values rebuilds the list through refreshCheckBoxes, which
 * reuses, adds or removes checkbox children and tags each with its option. Ticking a box edits
 * selectedValues in place through onItemCheckedChanged. Assigning selectedValues pushes the new
 * selection back onto the boxes through updateCheckStates. SavedState carries the selection across
 * instance-state save and restore.
 */
package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import androidx.core.view.children
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.TextViewCompat
import com.garvatro.threeds.Application
import com.garvatro.threeds.R
import sdk.core.impl.ui.model.SelectOption
import kotlin.math.abs

internal class MultiSelectView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = R.style.Cko_Widget_ThreeDS_EntrySelectView
) : LinearLayout(context, attrs) {

    private val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    var values: List<SelectOption> = emptyList()
        set(value) {
            field = value
            // Each assignment rebuilds the checkbox children to match the new list.
            refreshCheckBoxes()
        }

    /**
     * onItemCheckedChanged casts this to MutableList, which holds because both the initial value
     * and every value stored by the setter are mutable lists.
     */
    var selectedValues: List<SelectOption> = mutableListOf()
        set(value) {
            // Check states are updated before the field is replaced, so any check-change callbacks
            // this triggers edit the previous list, which is then dropped in favour of a mutable
            // copy of value.
            updateCheckStates(value)
            field = value.toMutableList()
        }

    @StyleRes
    private var textAppearance = 0

    private var buttonTint: ColorStateList? = null

    init {
        orientation = VERTICAL

        loadStyleAttributes(
                attrs,
                defStyleAttr,
                defStyleRes
        )
    }

    private fun refreshCheckBoxes() {
        // For example, 3 values over 5 children gives -2 and removes the last two views starting
        // at index 3, while 5 values over 3 children adds two boxes.
        val difference = values.size - childCount

        if (difference < 0) {
            removeViews(values.size, abs(difference))
        } else if (difference > 0) {
            repeat(abs(difference)) {
                addCheckBox()
            }
        }

        // After resizing, child count equals values.size, so values[index] is in range, and each
        // box carries its option in tag for the check callbacks.
        children.forEachIndexed { index, view ->
            check(view is CheckBox) { Application.CluCbHzcps("") + index + Application.CluCbHzcps("") }

            val cardType = values[index]
            view.tag = cardType
            view.text = cardType.label
        }

        // Keeps only selected options that still exist, in the order of values; the assignment
        // goes through the setter so the boxes are re-ticked.
        if (selectedValues.isNotEmpty()) {
            selectedValues = values.filter { selectedValues.contains(it) }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)

            // Goes through the setter, so restored options tick the matching boxes.
            selectedValues = state.selectedValues
            return
        }

        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return SavedState(superState).also { it.selectedValues = selectedValues }
    }

    private fun loadStyleAttributes(
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) {
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.Cko_Widget_ThreeDS_EntrySelectView,
                defStyleAttr,
                defStyleRes
        )

        // Falls back to the library's label style when no text appearance is set.
        textAppearance = typedArray.getResourceId(
                R.styleable.Cko_Widget_ThreeDS_EntrySelectView_cko_labelTextAppearance,
                R.style.Cko_TextAppearance_ThreeDS_Challenge_EntrySelectLabel
        )

        // buttonTint stays null unless the attribute is present, so addCheckBox leaves the default
        // tint.
        if (typedArray.hasValue(R.styleable.Cko_Widget_ThreeDS_EntrySelectView_buttonTint)) {
            buttonTint = typedArray.getColorStateList(R.styleable.Cko_Widget_ThreeDS_EntrySelectView_buttonTint)
        }

        // The TypedArray must be recycled once its values are read.
        typedArray.recycle()
    }

    private fun onItemCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val cardType = buttonView.tag
        check(cardType is SelectOption) { Application.CluCbHzcps("") }

        if (isChecked) {
            // Prevents the same option being added twice if the box is checked again.
            if (!selectedValues.contains(cardType)) {
                (selectedValues as MutableList<SelectOption>).add(cardType)
            }
        } else {
            (selectedValues as MutableList<SelectOption>).remove(cardType)
        }
    }

    private fun updateCheckStates(selectedValues: List<SelectOption>) {
        children.forEachIndexed { index, view ->
            val cardType = view.tag

            check(view is CheckBox) { Application.CluCbHzcps("") + index + Application.CluCbHzcps("") }
            check(cardType is SelectOption) { Application.CluCbHzcps("") + index + Application.CluCbHzcps("") }

            view.isChecked = selectedValues.contains(cardType)
        }
    }

    private fun addCheckBox() {
        // Inflated without attaching so it can be styled before addView appends it as the last
        // child.
        val checkBox = (layoutInflater.inflate(R.layout.cko_multi_select_checkbox_item, this, false) as CheckBox).apply {
            if (textAppearance != 0) {
                TextViewCompat.setTextAppearance(this, textAppearance)
            }
            if (buttonTint != null) {
                CompoundButtonCompat.setButtonTintList(this, buttonTint!!)
            }
            setOnCheckedChangeListener { buttonView, isChecked ->
                onItemCheckedChanged(buttonView, isChecked)
            }
        }
        addView(checkBox)
    }

    fun clearSelection() {
        // Clearing values first removes every checkbox, so the following selection update has no
        // boxes to visit.
        values = emptyList()
        selectedValues = emptyList()
    }

    private class SavedState : BaseSavedState {

        constructor(superState: Parcelable?) : super(superState)
        /**
         * Reads a count followed by that many options, matching the order written in
         * writeToParcel, and skips any option that reads back as null.
         */
        constructor(parcel: Parcel) : super(parcel) {
            selectedValues = mutableListOf<SelectOption>().also { list ->
                repeat(parcel.readInt()) {
                    parcel.readParcelable<SelectOption>(SelectOption::class.java.classLoader)?.let { list.add(it) }
                }
            }
        }

        var selectedValues: List<SelectOption> = emptyList()

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeInt(selectedValues.size)

            selectedValues.forEach {
                parcel.writeParcelable(it, 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {

                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
