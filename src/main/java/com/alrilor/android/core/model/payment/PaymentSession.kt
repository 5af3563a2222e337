package com.alrilor.android.core.model.payment

import android.os.Parcel
import android.os.Parcelable

/**
 * A payment session as the payment API reports it.
 *
 * @property id The session's id.
 * @property amount The amount in minor units of [currency].
 * @property currency The ISO 4217 currency code.
 * @property status PendingPayment, PendingAction, Approved or Captured.
 * @property returnUrl Where the customer returns after an identification or a redirect.
 * @property lastError Why the last attempt failed, if it did.
 */
data class PaymentSession(
    val id: String,
    val amount: Int,
    val currency: String,
    val status: String,
    val returnUrl: String,
    val lastError: PaymentSessionError?,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(amount)
        dest.writeString(currency)
        dest.writeString(status)
        dest.writeString(returnUrl)
        dest.writeInt(if (lastError != null) 1 else 0)
        lastError?.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentSession> {
            override fun createFromParcel(parcel: Parcel): PaymentSession = PaymentSession(
                id = parcel.readString()!!,
                amount = parcel.readInt(),
                currency = parcel.readString()!!,
                status = parcel.readString()!!,
                returnUrl = parcel.readString()!!,
                lastError = if (parcel.readInt() == 1) PaymentSessionError.CREATOR.createFromParcel(parcel) else null,
            )

            override fun newArray(size: Int): Array<PaymentSession?> = arrayOfNulls(size)
        }
    }
}
