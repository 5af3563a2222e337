package com.alrilor.android.core.model.payment

/**
 * The cardholder identification (3DS) that a payment session asks for before it can be approved.
 */
data class IdentifyAction(
    val sessionId: String,
    val sessionSecret: String,
    val scheme: String,
    val paymentMethodId: String,
)
