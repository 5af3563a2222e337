package com.alrilor.android.ui.dropin

import android.os.Parcel
import android.os.Parcelable

/**
 * Specifies the usage mode for the Ryft Drop-In UI.
 *
 * This determines whether the Drop-In is used for making a payment or setting up a card for future use.
 */
enum class RyftDropInUsage : Parcelable {
    /**
     * Use the Drop-In UI to perform a payment.
     */
    Payment,

    /**
     * Use the Drop-In UI to set up a card for future payments.
     */
    SetupCard;

    /**
     * @see Parcelable.writeToParcel
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The constant name is written rather than its ordinal. Reordering constants keeps parcels
        // compatible, but renaming one does not.
        dest.writeString(name)
    }

    /**
     * @see Parcelable.describeContents
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * Parcelable CREATOR implementation for [RyftDropInUsage].
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<RyftDropInUsage> {
            override fun createFromParcel(parcel: Parcel): RyftDropInUsage {
                // An unknown name makes valueOf throw IllegalArgumentException. A null string
                // fails first at the !!.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<RyftDropInUsage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
