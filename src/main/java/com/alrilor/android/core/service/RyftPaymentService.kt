/*
 * Declares payment calls that each take a client secret and an optional sub-account id, and
 * deliver their outcome to a listener rather than returning it.
 */
package com.alrilor.android.core.service

import com.alrilor.android.core.model.payment.CustomerDetails
import com.alrilor.android.core.model.payment.PaymentMethod
import com.alrilor.android.core.service.listener.RyftLoadPaymentListener
import com.alrilor.android.core.service.listener.RyftPaymentResultListener

interface RyftPaymentService {

    fun loadPaymentSession(clientSecret: String, subAccountId: String?, listener: RyftLoadPaymentListener)

    fun attemptPayment(
        clientSecret: String,
        paymentMethod: PaymentMethod,
        customerDetails: CustomerDetails,
        subAccountId: String?,
        listener: RyftPaymentResultListener
    )

    /**
     * Also needs the payment session id, and reports through the same listener type as
     * attemptPayment.
     */
    fun getLatestPaymentResult(paymentSessionId: String, clientSecret: String, subAccountId: String?, listener: RyftPaymentResultListener)
}
