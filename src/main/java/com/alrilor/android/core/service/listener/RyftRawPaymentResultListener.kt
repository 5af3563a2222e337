/*
 * Extends the payment result listener for callers wanting the raw PaymentSession:
 * onRawPaymentResult has no body, while the identification, redirect, approval and error callbacks
 * get empty bodies, so those outcomes are ignored unless overridden again.
 */
package com.alrilor.android.core.service.listener

import com.alrilor.android.core.model.payment.IdentifyAction
import com.alrilor.android.core.model.payment.PaymentSession
import com.alrilor.android.core.model.payment.PaymentSessionError

interface RyftRawPaymentResultListener: RyftPaymentResultListener {
    fun onRawPaymentResult(response: PaymentSession)

    override fun onPaymentRequiresIdentification(
        returnUrl: String,
        identifyAction: IdentifyAction
    ) {

    }

    override fun onPaymentRequiresRedirect(
        returnUrl: String,
        redirectUrl: String
    ) {

    }

    override fun onPaymentApproved(response: PaymentSession) {

    }

    override fun onPaymentHasError(lastError: PaymentSessionError) {

    }
}
