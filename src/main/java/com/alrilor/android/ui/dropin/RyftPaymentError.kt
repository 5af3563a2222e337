package com.alrilor.android.ui.dropin

import android.os.Parcel
import android.os.Parcelable

/**
 * Why a Drop-In payment failed.
 *
 * @property displayError A description of the error that can be shown to the customer.
 */
data class RyftPaymentError(val displayError: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayError)
    }

    override fun describeContents(): Int = 0

    companion object {
        /** The Drop-In ended without a readable result. */
        val unexpected = RyftPaymentError("An unexpected error occurred")

        @JvmField
        val CREATOR = object : Parcelable.Creator<RyftPaymentError> {
            override fun createFromParcel(parcel: Parcel): RyftPaymentError = RyftPaymentError(parcel.readString()!!)

            override fun newArray(size: Int): Array<RyftPaymentError?> = arrayOfNulls(size)
        }
    }
}
