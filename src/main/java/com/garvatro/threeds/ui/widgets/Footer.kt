/*
 * Hosts two ExpandableInfoView rows and fills them from challenge data. At construction it
 * resolves the label and expanded text appearances from attributes, the default style resource and
 * fallback appearances, and applies them to both rows. setChallengeData shows a row only when its
 * label and its info are both present; otherwise it passes the row to ErrorMapper.reset.
 */
package com.garvatro.threeds.ui.widgets

import common.view.util.ErrorMapper
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import com.garvatro.threeds.R
import sdk.internal.threeds.databinding.FooterBinding
import sdk.internal.threeds.protocol.message.MessageType

/**
 * Widget container for two [ExpandableInfoView]
 */
class Footer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.Cko_Widget_ThreeDS_Challenge_FooterStyle
) : FrameLayout(context, attrs) {

    internal val binding = FooterBinding.inflate(LayoutInflater.from(context), this, true)

    @StyleRes
    internal var labelTextAppearance = 0

    @StyleRes
    internal var expandTextAppearance = 0

    init {
        readStyleAttributes(attrs, defStyleAttr, defStyleRes)
    }

    internal fun setChallengeData(challengeData: MessageType.ChallengeData) {
        // Both parts must be non-blank, so a label with info "  " still takes the reset branch.
        // The !! below cannot throw because isNullOrBlank already returned false.
        if (challengeData.firstLabel.isNullOrBlank() || challengeData.firstInfo.isNullOrBlank()) {
            ErrorMapper.reset(binding.primaryInfo)
        } else {
            binding.primaryInfo.visible(
                challengeData.firstLabel!!,
                challengeData.firstInfo!!
            )
        }

        if (challengeData.secondLabel.isNullOrBlank() || challengeData.secondInfo.isNullOrBlank()) {
            ErrorMapper.reset(binding.secondaryInfo)
        } else {
            binding.secondaryInfo.visible(
                challengeData.secondLabel!!,
                challengeData.secondInfo!!
            )
        }
    }

    internal fun updateLayoutStyles() {

        // Covers the footer itself as well as both rows.
        for (layout in listOf(
            this,
            binding.primaryInfo,
            binding.secondaryInfo
        )) {
            ErrorMapper.reset(layout)
        }
    }

    /**
     * Used for both rows; it makes the row visible and then loads its label and info texts.
     */
    private fun ExpandableInfoView.visible(label: String, info: String) {
        visibility = View.VISIBLE
        setLabelText(label)
        setInfoText(info)
    }

    private fun readStyleAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // The typed array is recycled right after the two ids are read. The fallback appearances
        // apply when an attribute is set neither in XML nor in the styles.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.Cko_Widget_ThreeDS_Challenge_FooterStyle,
            defStyleAttr,
            defStyleRes
        ).apply {
            labelTextAppearance = getResourceId(
                R.styleable.Cko_Widget_ThreeDS_Challenge_FooterStyle_cko_labelTextAppearance,
                R.style.Cko_TextAppearance_ThreeDS_Challenge_FooterLabel
            )
            expandTextAppearance = getResourceId(
                R.styleable.Cko_Widget_ThreeDS_Challenge_FooterStyle_cko_expandTextAppearance,
                R.style.Cko_TextAppearance_ThreeDS_Challenge_FooterText
            )
        }.recycle()

        // Zero is not a resource id, so an appearance explicitly set to zero leaves the rows'
        // inflated styling as it is.
        if (labelTextAppearance != 0) {
            binding.primaryInfo.setLabelAppearance(labelTextAppearance)
            binding.secondaryInfo.setLabelAppearance(labelTextAppearance)
        }
        if (expandTextAppearance != 0) {
            binding.primaryInfo.setExpandAppearance(expandTextAppearance)
            binding.secondaryInfo.setExpandAppearance(expandTextAppearance)
        }
    }
}
