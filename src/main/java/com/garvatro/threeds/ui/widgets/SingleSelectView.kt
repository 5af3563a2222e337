/*
 * Shows a list of SelectOption items as a radio group with one choice at most, and keeps the
 * chosen option in selectedValue. Assigning values reuses, adds or removes RadioButton children so
 * there is one per option, tags each child with its option, then re-checks the previous choice if
 * it is still in the list. User taps reach selectedValue through the group's change listener, and
 * the ignoreChanges flag stops the setter's own check call from feeding back into that listener.
 * The selection survives state saving through the parcelable SelectionState.
 */
package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.StyleRes
import androidx.core.view.children
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.TextViewCompat
import com.garvatro.threeds.Application
import com.garvatro.threeds.R
import sdk.core.challenge.data.model.SelectOption
import kotlin.math.abs

/**
 * defStyleRes is only used when reading the widget's styled attributes; the RadioGroup parent
 * receives just the context and attrs.
 */
internal class SingleSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.Cko_Widget_ThreeDS_EntrySelectView
) : RadioGroup(context, attrs) {

    internal var values: List<SelectOption> = emptyList()
        set(value) {
            field = value
            // Children are rebuilt on every assignment, even when the new list equals the old one.
            rebuildItems()
        }

    internal var selectedValue: SelectOption? = null
        set(value) {
            // Matches by comparing each child's SelectOption tag with the new value, so
            // rebuildItems must have tagged the children first; a child without such a tag throws.
            val itemToSelect = children.find {
                (it.tag as? SelectOption
                    ?: error(Application.decodeString(""))) == value
            }
            // check() fires the change listener, which would set selectedValue again, so the
            // listener is muted for this one call.
            ignoreChanges = true
            // An id of -1 clears the group, so null or a value with no matching child leaves
            // nothing checked.
            check(itemToSelect?.id ?: -1)
            ignoreChanges = false
            field = value
        }

    @StyleRes
    private var textAppearance: Int = 0

    private var buttonTint: ColorStateList? = null

    private var ignoreChanges = false

    private val layoutInflater by lazy { LayoutInflater.from(context) }

    init {
        readAttributes(attrs, defStyleAttr, defStyleRes)
        // A tap gives the checked view id, which is mapped back to the SelectOption stored in that
        // view's tag.
        super.setOnCheckedChangeListener { _, checkedId ->
            if (ignoreChanges) {
                return@setOnCheckedChangeListener
            }
            selectedValue = findViewById<View?>(checkedId)?.let {
                (it.tag as? SelectOption ?: error(Application.decodeString("")))
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SelectionState) {
            // The parent state is restored before the selection so the group's own restore cannot
            // override the check made here.
            super.onRestoreInstanceState(state.superState)
            // The value is only checked if a child with an equal tag already exists, so values
            // should be set before this runs.
            selectedValue = state.selectedValue
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return SelectionState(super.onSaveInstanceState()).apply {
            selectedValue = this@SingleSelectView.selectedValue
        }
    }

    fun clearValues() {
        // Setting an empty list removes every child; clearing selectedValue afterwards also resets
        // the stored field and the checked state.
        values = emptyList()
        selectedValue = null
    }

    fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.Cko_Widget_ThreeDS_EntrySelectView, defStyleAttr, defStyleRes).apply {
            textAppearance = getResourceId(R.styleable.Cko_Widget_ThreeDS_EntrySelectView_cko_labelTextAppearance, R.style.Cko_TextAppearance_ThreeDS_Challenge_EntrySelectLabel)
            // The tint is only read when the attribute is present, so without it the inflated
            // buttons keep their own tint.
            if (hasValue(R.styleable.Cko_Widget_ThreeDS_EntrySelectView_buttonTint)) {
                buttonTint = getColorStateList(R.styleable.Cko_Widget_ThreeDS_EntrySelectView_buttonTint)
            }
        }.recycle()
    }

    fun rebuildItems() {
        // Example: with 5 children and 3 values the difference is -2, so views at indexes 3 and 4
        // are removed; with 2 children and 4 values, 2 buttons are inflated.
        val differenceCount = values.size - childCount
        if (differenceCount < 0) {
            // Remove surplus views
            removeViews(values.size, abs(differenceCount))
        } else if (differenceCount > 0) {
            // Add more views
            repeat(abs(differenceCount)) {
                // Inflated without attaching so the text appearance and tint are applied before
                // addView inserts it into the group.
                layoutInflater.inflate(R.layout.cko_single_select_radio_item, this, false)
                    .let { it as RadioButton }
                    .apply {
                        if (textAppearance != 0) {
                            TextViewCompat.setTextAppearance(this, textAppearance)
                        }
                        buttonTint?.let {
                            CompoundButtonCompat.setButtonTintList(this, it)
                        }
                    }
                    .let { addView(it) }
            }
        }

        // After the resize the child count equals values.size, so each index maps to one option
        // and reused buttons get the new option's tag and label.
        children.forEachIndexed { index, view ->
            (view as? RadioButton ?: error("${Application.decodeString("")}$index${Application.decodeString("")}")).apply {
                val item = values[index]
                tag = item
                text = item.label
            }
        }

        selectedValue?.let {
            // Reselects the matching option in the new list, or becomes null and clears the check
            // if the old choice is gone.
            selectedValue = values.find { item -> item == it }
        }
    }

    internal class SelectionState : BaseSavedState {

        var selectedValue: SelectOption? = null

        /**
         * Fields are read in the order writeToParcel writes them: the parent state first, then the
         * selected option.
         */
        constructor(parcel: Parcel) : super(parcel) {
            selectedValue = parcel.readParcelable(SelectOption::class.java.classLoader)
        }

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeParcelable(selectedValue, 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SelectionState> = object : Parcelable.Creator<SelectionState> {
                override fun createFromParcel(parcel: Parcel) = SelectionState(parcel)
                override fun newArray(size: Int) = arrayOfNulls<SelectionState>(size)
            }
        }
    }
}
