package com.alrilor.android.core.service.listener

import com.alrilor.android.core.model.payment.IdentifyAction
import com.alrilor.android.core.model.payment.PaymentSession
import com.alrilor.android.core.model.payment.PaymentSessionError

/**
 * Receives the state of a payment session after an attempt, one callback a state.
 */
interface RyftPaymentResultListener {

    fun onPaymentRequiresIdentification(returnUrl: String, identifyAction: IdentifyAction)

    fun onPaymentRequiresRedirect(returnUrl: String, redirectUrl: String)

    fun onPaymentApproved(response: PaymentSession)

    fun onPaymentHasError(lastError: PaymentSessionError)
}
