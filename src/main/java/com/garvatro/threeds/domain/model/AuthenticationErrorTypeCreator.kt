/*
 * Parcelable.Creator that rebuilds an AuthenticationErrorType from the single string read from the
 * parcel.
 */
package com.garvatro.threeds.domain.model

import android.os.Parcel
import android.os.Parcelable

internal class AuthenticationErrorTypeCreator : Parcelable.Creator<AuthenticationErrorType> {
    override fun newArray(size: Int): Array<AuthenticationErrorType?> {
        return arrayOfNulls(size)
    }

    /**
     * A missing string fails the non-null assertion before valueOf runs.
     */
    override fun createFromParcel(parcel: Parcel): AuthenticationErrorType {
        return AuthenticationErrorType.valueOf(parcel.readString()!!)
    }
}
