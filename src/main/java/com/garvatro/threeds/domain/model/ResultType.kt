package com.garvatro.threeds.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Enum that represents the result status of a 3DS challenge.
 */
@Parcelize
enum class ResultType : Parcelable {
    SUCCESS,
    FAILURE,
    ERROR,
    AUTHENTICATION_REQUIRED,
    CANCELLED,
    RETRIEVE_AUTHENTICATION_STATUS
}
