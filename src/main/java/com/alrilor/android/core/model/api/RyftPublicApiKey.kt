package com.alrilor.android.core.model.api

import android.os.Parcel
import android.os.Parcelable

/**
 * The public API key that authenticates the client's calls to the payment API.
 *
 * @property value The key as the merchant's dashboard gives it.
 */
data class RyftPublicApiKey(val value: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RyftPublicApiKey> {
            override fun createFromParcel(parcel: Parcel): RyftPublicApiKey = RyftPublicApiKey(parcel.readString()!!)

            override fun newArray(size: Int): Array<RyftPublicApiKey?> = arrayOfNulls(size)
        }
    }
}
