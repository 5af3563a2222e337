/*
 * Wraps a ResultType as a Parcelable so an authentication outcome can travel through an Android
 * Parcel. Writing and reading both hand off to ResultType's own parcel code, so the two must stay
 * in the same order.
 */
package com.garvatro.threeds.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.garvatro.threeds.Application

open class AuthenticationResult(
    val resultType: ResultType
) : Parcelable {
    /**
     * Zero, as no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return Application.decodeString("") + resultType
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        resultType.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<AuthenticationResult> {
        override fun createFromParcel(parcel: Parcel): AuthenticationResult {
            // Always rebuilds the base class from the ResultType alone.
            return AuthenticationResult(ResultType.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<AuthenticationResult?> {
            return arrayOfNulls(size)
        }
    }
}
