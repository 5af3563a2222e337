/*
 * Receives the outcome of loading a payment session; implementers must supply the loaded and error
 * callbacks, and the error's throwable may be null.
 */
package com.alrilor.android.core.service.listener

import com.alrilor.android.core.model.error.RyftError
import com.alrilor.android.core.model.payment.PaymentSession

interface RyftLoadPaymentListener {

    fun onLoadingPayment() {
        // Does nothing by default
    }

    fun onPaymentLoaded(response: PaymentSession)

    fun onErrorLoadingPayment(error: RyftError, throwable: Throwable?)
}
