package com.alrilor.android.ui.dropin

import android.os.Parcel
import android.os.Parcelable

/**
 * Configuration of one Ryft Drop-In payment flow.
 *
 * @property clientSecret The client secret of the payment session to pay.
 * @property subAccountId The sub-account that owns the session, if any.
 * @property googlePayConfiguration Offers Google Pay when set.
 * @property display How the Drop-In presents itself.
 */
data class RyftDropInConfiguration(
    val clientSecret: String,
    val subAccountId: String? = null,
    val googlePayConfiguration: RyftDropInGooglePayConfiguration? = null,
    val display: RyftDropInDisplayConfiguration = RyftDropInDisplayConfiguration.Default,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Read back in this order by createFromParcel
        dest.writeString(clientSecret)
        dest.writeString(subAccountId)
        dest.writeInt(if (googlePayConfiguration != null) 1 else 0)
        googlePayConfiguration?.writeToParcel(dest, flags)
        display.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RyftDropInConfiguration> {
            override fun createFromParcel(parcel: Parcel): RyftDropInConfiguration {
                return RyftDropInConfiguration(
                    clientSecret = parcel.readString()!!,
                    subAccountId = parcel.readString(),
                    googlePayConfiguration = if (parcel.readInt() == 1) {
                        RyftDropInGooglePayConfiguration.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    display = RyftDropInDisplayConfiguration.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<RyftDropInConfiguration?> = arrayOfNulls(size)
        }
    }
}
