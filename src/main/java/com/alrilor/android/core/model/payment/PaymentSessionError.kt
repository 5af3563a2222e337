package com.alrilor.android.core.model.payment

import android.os.Parcel
import android.os.Parcelable

/**
 * Why the last attempt to pay a session did not succeed.
 *
 * @property code The API's error code, such as InvalidCardNumber or ExpiredCard.
 * @property message A readable description of the error.
 */
data class PaymentSessionError(val code: String, val message: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentSessionError> {
            override fun createFromParcel(parcel: Parcel): PaymentSessionError =
                PaymentSessionError(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<PaymentSessionError?> = arrayOfNulls(size)
        }
    }
}
