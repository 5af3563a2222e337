package com.alrilor.android.core.model.payment

/**
 * What the payment API is told of the customer with an attempt.
 */
data class CustomerDetails(val email: String? = null)
