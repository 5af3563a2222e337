package com.alrilor.android.ui.dropin

import android.os.Parcel
import android.os.Parcelable

/**
 * Configuration for Google Pay integration within the Ryft Drop-In payment UI.
 *
 * @property merchantName The name of the merchant displayed in the Google Pay interface.
 * @property merchantCountryCode The country code of the merchant.
 */
data class RyftDropInGooglePayConfiguration(
    val merchantName: String,
    val merchantCountryCode: String,
) : Parcelable {

    /** Indicates whether the user must already have a saved payment method. Not parcelled. */
    internal var existingPaymentMethodRequired: Boolean = false
        /**
         * Neither this flag nor billingAddressRequired is parcelled, so a recreated instance
         * always has false here and true below. Being declared in the body, both are also left out
         * of equals, hashCode and copy.
         */
        private set

    /** Indicates whether a billing address should be requested during the Google Pay flow. Not parcelled. */
    internal val billingAddressRequired: Boolean = true

    /**
     * Flattens this object into the given [Parcel].
     *
     * @param dest The parcel to write the data to.
     * @param flags Additional flags about how the object should be written. May be 0 or a combination of:
     * [Parcelable.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Order is merchantName, then merchantCountryCode. It must match the two positional reads
        // in createFromParcel.
        dest.writeString(merchantName)
        dest.writeString(merchantCountryCode)
    }

    /** Describes the kinds of special objects contained in this Parcelable's marshaled representation. */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * A [Parcelable.Creator] instance for inflating [RyftDropInGooglePayConfiguration] objects from a [Parcel].
         *
         * This field is required for the [Parcelable] interface and is used internally by Android
         * to recreate instances of the class when deserializing data.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RyftDropInGooglePayConfiguration> =
            object : Parcelable.Creator<RyftDropInGooglePayConfiguration> {

                /**
                 * Creates a new [RyftDropInGooglePayConfiguration] from the given [Parcel].
                 *
                 * @param parcel The parcel containing serialized data.
                 * @return A new instance of [RyftDropInGooglePayConfiguration].
                 */
                override fun createFromParcel(parcel: Parcel): RyftDropInGooglePayConfiguration {
                    // The constructor only accepts non-null strings, so a parcel written by
                    // writeToParcel never yields null here. A parcel with a different layout fails
                    // with a NullPointerException.
                    return RyftDropInGooglePayConfiguration(parcel.readString()!!, parcel.readString()!!)
                }

                /**
                 * Creates an array of [RyftDropInGooglePayConfiguration] objects.
                 *
                 * @param size The size of the array to create.
                 * @return A new array of the specified size, filled with `null`.
                 */
                override fun newArray(size: Int): Array<RyftDropInGooglePayConfiguration?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
