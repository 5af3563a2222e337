/*
 * Runs the payment screen. onCreate reads the configuration and public key from the intent extras,
 * builds a DefaultRyftPaymentService and loads the session, and both buttons stay disabled until
 * the session arrives. A card payment reads the three text fields. A Google Pay payment builds a
 * PaymentDataRequest from the session's amount and currency, takes the token from the wallet's
 * answer and attempts with it. The activity is its own load and result listener, and each final
 * callback ends it through finishWith.
 */
package com.alrilor.android.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.alrilor.android.R
import com.alrilor.android.core.model.api.RyftPublicApiKey
import com.alrilor.android.core.model.error.RyftError
import com.alrilor.android.core.model.payment.CustomerDetails
import com.alrilor.android.core.model.payment.IdentifyAction
import com.alrilor.android.core.model.payment.PaymentMethod
import com.alrilor.android.core.model.payment.PaymentSession
import com.alrilor.android.core.model.payment.PaymentSessionError
import com.alrilor.android.core.service.DefaultRyftPaymentService
import com.alrilor.android.core.service.RyftPaymentService
import com.alrilor.android.core.service.listener.RyftLoadPaymentListener
import com.alrilor.android.core.service.listener.RyftPaymentResultListener
import com.alrilor.android.ui.dropin.RyftDropInConfiguration
import com.alrilor.android.ui.dropin.RyftDropInUsage
import com.alrilor.android.ui.dropin.RyftPaymentError
import com.alrilor.android.ui.dropin.RyftPaymentResult
import com.alrilor.android.ui.extension.getParcelableArgs
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal

/**
 * The Drop-In screen: loads the payment session, takes a card (or Google Pay when configured) and
 * pays it. It ends with [Activity.RESULT_OK] and a [RyftPaymentResult] under the key that
 * [com.alrilor.android.ui.dropin.RyftDropInResultContract] reads; back ends it with RESULT_CANCELED.
 */
class RyftDropInActivity : AppCompatActivity(), RyftLoadPaymentListener, RyftPaymentResultListener {

    /**
     * These lateinit fields are set in onCreate before any listener callback or click can read
     * them.
     */
    private lateinit var configuration: RyftDropInConfiguration
    private lateinit var apiKey: RyftPublicApiKey
    private lateinit var paymentService: RyftPaymentService
    private lateinit var payButton: Button
    private lateinit var googlePayButton: Button
    /**
     * Null until onPaymentLoaded; Google Pay needs it for the amount and currency, while card
     * payments never read it.
     */
    private var paymentSession: PaymentSession? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ryft_drop_in)
        // requireNotNull makes a missing extra fail at once with IllegalArgumentException;
        // createIntent puts both extras that onCreate reads.
        val extras = requireNotNull(intent.extras)
        configuration = requireNotNull(extras.getParcelableArgs(EXTRA_CONFIGURATION, RyftDropInConfiguration::class.java))
        apiKey = requireNotNull(extras.getParcelableArgs(EXTRA_API_KEY, RyftPublicApiKey::class.java))
        // The base URL is read from a string resource.
        paymentService = DefaultRyftPaymentService(apiKey, getString(R.string.ryft_api_base_url))

        payButton = findViewById(R.id.ryft_pay_button)
        // An explicit payButtonTitle wins; otherwise SetupCard usage shows the save-card label and
        // every other usage shows the pay label.
        payButton.text = configuration.display.payButtonTitle ?: getString(
            if (configuration.display.usage == RyftDropInUsage.SetupCard) R.string.ryft_save_card else R.string.ryft_pay,
        )
        payButton.setOnClickListener { payWithCard() }
        googlePayButton = findViewById(R.id.ryft_google_pay_button)
        // Google Pay is offered only when configured; payWithGooglePay also returns early without
        // that configuration.
        googlePayButton.visibility = if (configuration.googlePayConfiguration != null) View.VISIBLE else View.GONE
        googlePayButton.setOnClickListener { payWithGooglePay() }

        // onLoadingPayment runs synchronously inside this call, so both buttons are disabled
        // before the request starts.
        paymentService.loadPaymentSession(configuration.clientSecret, configuration.subAccountId, this)
    }

    override fun onLoadingPayment() {
        // attempt uses this too. Nothing re-enables the buttons after an attempt, because every
        // result callback finishes the activity.
        payButton.isEnabled = false
        googlePayButton.isEnabled = false
    }

    override fun onPaymentLoaded(response: PaymentSession) {
        // The Google Pay button is enabled even when hidden, but a GONE view receives no clicks.
        paymentSession = response
        payButton.isEnabled = true
        googlePayButton.isEnabled = true
    }

    /**
     * A load failure ends the flow at once as Failed, carrying the API's message.
     */
    override fun onErrorLoadingPayment(error: RyftError, throwable: Throwable?) =
        finishWith(RyftPaymentResult.Failed(RyftPaymentError(error.message)))

    private fun payWithCard() {
        // Expiry is split on a slash, so "12/39" gives month "12" and year "39"; with no slash,
        // the whole text becomes the month and the year is empty. The card number loses all
        // whitespace, so "4242 4242" becomes "42424242".
        val expiry = findViewById<EditText>(R.id.ryft_card_expiry).text.split("/")
        attempt(
            PaymentMethod.Card(
                number = findViewById<EditText>(R.id.ryft_card_number).text.filterNot { it.isWhitespace() }.toString(),
                expiryMonth = expiry[0].trim(),
                expiryYear = expiry.getOrElse(1) { "" }.trim(),
                cvc = findViewById<EditText>(R.id.ryft_card_cvc).text.toString().trim(),
            ),
        )
    }

    private fun payWithGooglePay() {
        // Both guards return without feedback; the session guard is needed because the price comes
        // from the loaded session.
        val googlePay = configuration.googlePayConfiguration ?: return
        val session = paymentSession ?: return
        // Google Pay produces its token as the tokenizationSpecification below asks, and attempt
        // later sends that token as walletDetails.
        val cardMethod = JSONObject()
            .put("type", "CARD")
            .put(
                "parameters",
                JSONObject()
                    .put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
                    .put("allowedCardNetworks", JSONArray(listOf("AMEX", "MASTERCARD", "VISA")))
                    .put("billingAddressRequired", googlePay.billingAddressRequired),
            )
            .put(
                "tokenizationSpecification",
                JSONObject()
                    .put("type", "PAYMENT_GATEWAY")
                    .put("parameters", JSONObject().put("gateway", "alrilor").put("gatewayMerchantId", apiKey.value)),
            )
        // totalPrice is the amount in minor units moved two places left: 1050 gives "10.50" and 5
        // gives "0.05", because toPlainString never uses exponent notation.
        val request = JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put("merchantInfo", JSONObject().put("merchantName", googlePay.merchantName))
            .put("allowedPaymentMethods", JSONArray().put(cardMethod))
            .put("existingPaymentMethodRequired", googlePay.existingPaymentMethodRequired)
            .put(
                "transactionInfo",
                JSONObject()
                    .put("totalPriceStatus", "FINAL")
                    .put("totalPrice", BigDecimal(session.amount).movePointLeft(2).toPlainString())
                    .put("currencyCode", session.currency)
                    .put("countryCode", googlePay.merchantCountryCode),
            )
        val options = Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build()
        Wallet.getPaymentsClient(this, options)
            .loadPaymentData(PaymentDataRequest.fromJson(request.toString()))
            .addOnCompleteListener { task ->
                // Without a result the customer closed Google Pay, and the Drop-In stays open.
                if (task.isSuccessful) {
                    // The token sits at paymentMethodData.tokenizationData.token in the
                    // PaymentData JSON.
                    val paymentData = JSONObject(task.result.toJson())
                    val tokenization = paymentData.getJSONObject("paymentMethodData").getJSONObject("tokenizationData")
                    attempt(PaymentMethod.GooglePay(tokenization.getString("token")))
                }
            }
    }

    private fun attempt(paymentMethod: PaymentMethod) {
        // Both buttons are disabled for the attempt, as they are during loading.
        onLoadingPayment()
        // An empty CustomerDetails is sent, so no email reaches the API.
        paymentService.attemptPayment(
            configuration.clientSecret,
            paymentMethod,
            CustomerDetails(),
            configuration.subAccountId,
            this,
        )
    }

    /**
     * Approved carries the whole session back to the caller.
     */
    override fun onPaymentApproved(response: PaymentSession) = finishWith(RyftPaymentResult.Approved(response))

    /**
     * Only the message reaches the caller; the error code is dropped.
     */
    override fun onPaymentHasError(lastError: PaymentSessionError) =
        finishWith(RyftPaymentResult.Failed(RyftPaymentError(lastError.message)))

    // Identification (3DS) and redirects are not part of this build, so such a payment ends as failed.
    override fun onPaymentRequiresIdentification(returnUrl: String, identifyAction: IdentifyAction) =
        finishWith(RyftPaymentResult.Failed(RyftPaymentError(getString(R.string.ryft_action_unsupported))))

    override fun onPaymentRequiresRedirect(returnUrl: String, redirectUrl: String) =
        finishWith(RyftPaymentResult.Failed(RyftPaymentError(getString(R.string.ryft_action_unsupported))))

    /**
     * The result is RESULT_OK even on failure, and only back leaves RESULT_CANCELED, so the caller
     * tells outcomes apart by the extra. The extra's key must match the one the result contract
     * reads.
     */
    private fun finishWith(result: RyftPaymentResult) {
        setResult(Activity.RESULT_OK, Intent().putExtra("com.alrilor.android.ui.dropin.RyftPaymentResult", result))
        finish()
    }

    companion object {
        /**
         * Each extra key is the class name of the value it carries; createIntent and onCreate must
         * use the same constants.
         */
        private const val EXTRA_CONFIGURATION = "com.alrilor.android.ui.dropin.RyftDropInConfiguration"
        private const val EXTRA_API_KEY = "com.alrilor.android.core.model.api.RyftPublicApiKey"

        /**
         * The intent that starts the Drop-In for [configuration], authenticated by [apiKey].
         */
        fun createIntent(context: Context, configuration: RyftDropInConfiguration, apiKey: RyftPublicApiKey): Intent =
            Intent(context, RyftDropInActivity::class.java)
                .putExtra(EXTRA_CONFIGURATION, configuration)
                .putExtra(EXTRA_API_KEY, apiKey)
    }
}
