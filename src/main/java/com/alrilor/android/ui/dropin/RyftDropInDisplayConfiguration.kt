package com.alrilor.android.ui.dropin

import android.os.Parcel
import android.os.Parcelable

/**
 * Configuration used to customize the display behavior of the Ryft Drop-In payment UI.
 *
 * @property usage Specifies whether the Drop-In is used for a payment or just to set up a card.
 * @property payButtonTitle Optional custom title for the pay button.
 */
data class RyftDropInDisplayConfiguration(
    val usage: RyftDropInUsage,
    val payButtonTitle: String? = null,
) : Parcelable {

    /**
     * Writes the object's properties to the given parcel.
     *
     * @param dest The parcel to write the data to.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order is usage, then title. createFromParcel reads in this same order, so both
        // sides must change together.
        usage.writeToParcel(dest, flags)
        dest.writeString(payButtonTitle)
    }

    /** Describes the kinds of special objects contained in this Parcelable's marshaled representation. */
    override fun describeContents(): Int = 0

    companion object {

        /**
         * Default configuration for the Ryft Drop-In UI, with [RyftDropInUsage.Payment] usage and no custom pay button title.
         */
        internal val Default = RyftDropInDisplayConfiguration(
            usage = RyftDropInUsage.Payment,
        )

        /**
         * Creator for creating instances of [RyftDropInDisplayConfiguration] from a [Parcel].
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<RyftDropInDisplayConfiguration> {
            override fun createFromParcel(parcel: Parcel): RyftDropInDisplayConfiguration {
                // Kotlin evaluates arguments in the order they are written at the call site, even
                // when named. Swapping these two lines would read the title before the usage and
                // corrupt the result.
                return RyftDropInDisplayConfiguration(
                    usage = RyftDropInUsage.Companion.CREATOR.createFromParcel(parcel),
                    payButtonTitle = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<RyftDropInDisplayConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }
}
