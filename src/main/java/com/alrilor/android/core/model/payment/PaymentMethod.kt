package com.alrilor.android.core.model.payment

/**
 * How the customer pays an attempt.
 */
sealed class PaymentMethod {

    /** A card as the customer entered it; the payment API checks it. */
    data class Card(
        val number: String,
        val expiryMonth: String,
        val expiryYear: String,
        val cvc: String,
    ) : PaymentMethod()

    /** The payment token that Google Pay gave back. */
    data class GooglePay(val token: String) : PaymentMethod()
}
