/*
 * Makes each result kind Parcelable by delegating to its payload: Approved writes the
 * PaymentSession, Failed writes the RyftPaymentError, and Cancelled writes nothing. No subtype tag
 * goes into the parcel, so only the CREATOR of the subtype that wrote it can read it back.
 */
package com.alrilor.android.ui.dropin

import android.os.Parcel
import android.os.Parcelable
import com.alrilor.android.core.model.payment.PaymentSession

/**
 * The outcome of a Ryft Drop-In payment flow.
 */
sealed class RyftPaymentResult : Parcelable {

    override fun describeContents(): Int = 0

    /** The payment, or the saved card, was approved. */
    data class Approved(val paymentSession: PaymentSession) : RyftPaymentResult() {
        /**
         * Writes exactly what PaymentSession writes, so Approved's CREATOR reads it back with
         * PaymentSession's own CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = paymentSession.writeToParcel(dest, flags)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Approved> {
                override fun createFromParcel(parcel: Parcel) = Approved(PaymentSession.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<Approved?> = arrayOfNulls(size)
            }
        }
    }

    /** The payment failed; [error] says why. */
    data class Failed(val error: RyftPaymentError) : RyftPaymentResult() {
        override fun writeToParcel(dest: Parcel, flags: Int) = error.writeToParcel(dest, flags)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Failed> {
                override fun createFromParcel(parcel: Parcel) = Failed(RyftPaymentError.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<Failed?> = arrayOfNulls(size)
            }
        }
    }

    /** The customer left the Drop-In without paying. */
    object Cancelled : RyftPaymentResult() {
        /**
         * Nothing is written. createFromParcel returns the single object instance, so comparisons
         * with Cancelled still hold after unparcelling.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField
        val CREATOR = object : Parcelable.Creator<Cancelled> {
            override fun createFromParcel(parcel: Parcel) = Cancelled

            override fun newArray(size: Int): Array<Cancelled?> = arrayOfNulls(size)
        }
    }
}
