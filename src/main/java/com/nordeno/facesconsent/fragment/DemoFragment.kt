package com.nordeno.facesconsent.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alrilor.android.core.model.api.RyftPublicApiKey
import com.alrilor.android.ui.dropin.DefaultRyftDropIn
import com.alrilor.android.ui.dropin.RyftDropIn
import com.alrilor.android.ui.dropin.RyftDropInConfiguration
import com.alrilor.android.ui.dropin.RyftDropInDisplayConfiguration
import com.alrilor.android.ui.dropin.RyftDropInResultListener
import com.alrilor.android.ui.dropin.RyftDropInUsage
import com.alrilor.android.ui.dropin.RyftPaymentResult
import com.nordeno.facesconsent.R

/**
 * Takes the payment that its arguments describe through the drop-in and shows its result.
 *
 * Arguments: "publicKey" (the public API key), "publicSecret" (the payment session's client
 * secret) and "cardMode" (a [RyftDropInUsage] name, any case; Payment when it matches none).
 */
class DemoFragment : Fragment(R.layout.fragment_demo), RyftDropInResultListener {

    private lateinit var dropIn: RyftDropIn

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // The drop-in registers for its result, which must happen while the fragment is created.
        dropIn = DefaultRyftDropIn(this, this, RyftPublicApiKey(arguments.getString("publicKey").orEmpty()))
        // After recreation the drop-in is already open, or has already given its result.
        if (savedInstanceState == null) {
            val cardMode = arguments.getString("cardMode")
            val usage = RyftDropInUsage.values().find { it.name.equals(cardMode, ignoreCase = true) }
                ?: RyftDropInUsage.Payment
            dropIn.show(
                RyftDropInConfiguration(
                    clientSecret = arguments.getString("publicSecret").orEmpty(),
                    display = RyftDropInDisplayConfiguration(usage = usage),
                ),
            )
        }
    }

    override fun onPaymentResult(result: RyftPaymentResult) {
        requireView().findViewById<TextView>(R.id.txtPaymentResult).text = when (result) {
            is RyftPaymentResult.Approved -> getString(R.string.payment_approved, result.paymentSession.id)
            is RyftPaymentResult.Failed -> getString(R.string.payment_failed, result.error.displayError)
            RyftPaymentResult.Cancelled -> getString(R.string.payment_cancelled)
        }
    }
}
