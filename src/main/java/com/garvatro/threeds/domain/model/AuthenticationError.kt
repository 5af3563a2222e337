/*
 * An AuthenticationResult fixed to ResultType.Error that carries an error type, a code and an
 * optional description, and writes them to and reads them from a Parcel field by field.
 */
package com.garvatro.threeds.domain.model

import android.os.Parcel
import android.os.Parcelable

data class AuthenticationError(
    val errorType: AuthenticationErrorType,
    val errorCode: String,
    internal val errorDescription: String? = null
) : AuthenticationResult(
    resultType = ResultType.Error
) {

    companion object CREATOR : Parcelable.Creator<AuthenticationError> {
        /**
         * Reads in the order writeToParcel writes: type, then code, then description; a null code
         * fails the non-null assertion, while a null description comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): AuthenticationError {
            return AuthenticationError(
                AuthenticationErrorType.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AuthenticationError?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.errorType.writeToParcel(parcel, flags)
        parcel.writeString(this.errorCode)
        parcel.writeString(this.errorDescription)
    }
}
