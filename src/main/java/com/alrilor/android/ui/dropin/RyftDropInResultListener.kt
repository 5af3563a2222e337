package com.alrilor.android.ui.dropin

/**
 * Listener interface for receiving the result of a Ryft Drop-In payment flow.
 */
fun interface RyftDropInResultListener {

    /**
     * Called when the Drop-In payment flow has completed.
     *
     * @param result The result of the payment, containing success, failure, or cancellation information.
     */
    fun onPaymentResult(result: RyftPaymentResult)
}
