package com.alrilor.android.core.model.error

/**
 * An error that the payment API answered with, or that kept a call from getting an answer.
 *
 * @property code The API's error code.
 * @property message A readable description of the error.
 */
data class RyftError(val code: String, val message: String)
