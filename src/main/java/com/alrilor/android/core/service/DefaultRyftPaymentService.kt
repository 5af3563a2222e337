/*
 * Sends payment session requests to the payment API over HttpURLConnection and turns each answer
 * into listener callbacks. Each public operation builds a path and an optional JSON body and hands
 * them to call. call does the network work on a new daemon thread, parses a success into a
 * PaymentSession or a failure into a RyftError, and posts one Runnable to the main looper. For
 * attempts and status reads, report then picks one result callback from the session's status and
 * its requiredAction object. The only state shared between calls is the fixed key, the base URL
 * and the main-thread Handler.
 */
package com.alrilor.android.core.service

import android.os.Handler
import android.os.Looper
import com.alrilor.android.core.model.api.RyftPublicApiKey
import com.alrilor.android.core.model.error.RyftError
import com.alrilor.android.core.model.payment.CustomerDetails
import com.alrilor.android.core.model.payment.IdentifyAction
import com.alrilor.android.core.model.payment.PaymentMethod
import com.alrilor.android.core.model.payment.PaymentSession
import com.alrilor.android.core.model.payment.PaymentSessionError
import com.alrilor.android.core.service.listener.RyftLoadPaymentListener
import com.alrilor.android.core.service.listener.RyftPaymentResultListener
import com.alrilor.android.core.service.listener.RyftRawPaymentResultListener
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/**
 * [RyftPaymentService] over the payment API's HTTP interface at [baseUrl].
 *
 * Every call sends the public API key, and the sub-account id when there is one. The request runs
 * on a background thread; the listener is called on the main thread.
 */
class DefaultRyftPaymentService(
    private val apiKey: RyftPublicApiKey,
    private val baseUrl: String,
) : RyftPaymentService {

    /**
     * Bound to the main looper, so the outcome of each request is delivered on the UI thread,
     * whichever worker thread produced it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun loadPaymentSession(clientSecret: String, subAccountId: String?, listener: RyftLoadPaymentListener) {
        // Called synchronously on the caller's thread, before the request starts, so the listener
        // can disable its UI before any answer can arrive.
        listener.onLoadingPayment()
        // Only the session is needed here, so the raw JSON passed to onSession is dropped; the
        // client secret is encoded because it travels in the query string.
        call(
            "GET", "v1/payment-sessions?clientSecret=${encode(clientSecret)}", subAccountId, null,
            onError = listener::onErrorLoadingPayment,
        ) { session, _ -> listener.onPaymentLoaded(session) }
    }

    override fun attemptPayment(
        clientSecret: String,
        paymentMethod: PaymentMethod,
        customerDetails: CustomerDetails,
        subAccountId: String?,
        listener: RyftPaymentResultListener
    ) {
        // customerDetails is always sent as an object; with a null email, org.json's put removes
        // the key, so the object goes out empty.
        val body = JSONObject()
            .put("clientSecret", clientSecret)
            .put("customerDetails", JSONObject().put("email", customerDetails.email))
        // Exactly one of cardDetails or walletDetails is added, chosen by the PaymentMethod
        // subtype.
        when (paymentMethod) {
            is PaymentMethod.Card -> body.put(
                "cardDetails",
                JSONObject()
                    .put("number", paymentMethod.number)
                    .put("expiryMonth", paymentMethod.expiryMonth)
                    .put("expiryYear", paymentMethod.expiryYear)
                    .put("cvc", paymentMethod.cvc),
            )
            is PaymentMethod.GooglePay -> body.put(
                "walletDetails",
                JSONObject().put("type", "GooglePay").put("googlePayToken", paymentMethod.token),
            )
        }
        // Transport failures and API errors both reach the result listener as onPaymentHasError,
        // through errorTo.
        call("POST", "v1/payment-sessions/attempt-payment", subAccountId, body, errorTo(listener)) { session, json ->
            report(session, json, listener)
        }
    }

    override fun getLatestPaymentResult(
        paymentSessionId: String,
        clientSecret: String,
        subAccountId: String?,
        listener: RyftPaymentResultListener
    ) {
        // The session id is encoded as a path segment and the client secret as a query value.
        call(
            "GET", "v1/payment-sessions/${encode(paymentSessionId)}?clientSecret=${encode(clientSecret)}",
            subAccountId, null, errorTo(listener),
        ) { session, json -> report(session, json, listener) }
    }

    /**
     * The callback is chosen in this order: status Approved or Captured wins even when a
     * requiredAction is present, then an Identify action, then a Redirect action, and anything
     * else is an error. For example, status PendingAction with requiredAction type Redirect gives
     * onPaymentRequiresRedirect(returnUrl, url).
     */
    private fun report(session: PaymentSession, json: JSONObject, listener: RyftPaymentResultListener) {
        // A raw listener gets the parsed session first, in addition to one of the callbacks below.
        if (listener is RyftRawPaymentResultListener) {
            listener.onRawPaymentResult(session)
        }
        // optJSONObject gives null when requiredAction is absent or not an object, and the safe
        // calls below then skip both action branches.
        val action = json.optJSONObject("requiredAction")
        // In the fallback, a session without lastError gets an error made from its status:
        // PendingPayment gives code PendingPayment and message "The payment is PendingPayment".
        when {
            session.status == "Approved" || session.status == "Captured" -> listener.onPaymentApproved(session)
            // The identify object and its four fields are read with getters that throw
            // JSONException when absent. report runs in the posted Runnable, after call's try has
            // ended, so that exception is not caught there.
            action?.optString("type") == "Identify" -> {
                val identify = action.getJSONObject("identify")
                listener.onPaymentRequiresIdentification(
                    session.returnUrl,
                    IdentifyAction(
                        sessionId = identify.getString("sessionId"),
                        sessionSecret = identify.getString("sessionSecret"),
                        scheme = identify.getString("scheme"),
                        paymentMethodId = identify.getString("paymentMethodId"),
                    ),
                )
            }
            // The redirect target is the action's url field; the session's returnUrl is passed
            // alongside it.
            action?.optString("type") == "Redirect" ->
                listener.onPaymentRequiresRedirect(session.returnUrl, action.getString("url"))
            else -> listener.onPaymentHasError(
                session.lastError ?: PaymentSessionError(session.status, "The payment is ${session.status}"),
            )
        }
    }

    /**
     * Copies the error's code and message into the result listener's error type and drops the
     * throwable.
     */
    private fun errorTo(listener: RyftPaymentResultListener): (RyftError, Throwable?) -> Unit =
        { error, _ -> listener.onPaymentHasError(PaymentSessionError(error.code, error.message)) }

    /**
     * Runs one request off the main thread; onSession and onError are only ever invoked inside the
     * Runnable posted to the main looper.
     */
    private fun call(
        method: String,
        path: String,
        subAccountId: String?,
        body: JSONObject?,
        onError: (RyftError, Throwable?) -> Unit,
        onSession: (PaymentSession, JSONObject) -> Unit,
    ) {
        // Each call starts its own thread; nothing here pools or cancels requests.
        thread(isDaemon = true) {
            // outcome is the Runnable chosen by whichever branch ran, so success, API error and
            // exception all end in a single post.
            val outcome = try {
                val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
                connection.requestMethod = method
                // The key is the whole Authorization value, with no scheme prefix; the Account
                // header is set only when a sub-account id is given.
                connection.setRequestProperty("Authorization", apiKey.value)
                subAccountId?.let { connection.setRequestProperty("Account", it) }
                // Only requests with a body write one; doOutput must be set before getOutputStream
                // for HttpURLConnection to send it.
                if (body != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    // Kotlin's toByteArray encodes as UTF-8 by default, matching the JSON content
                    // type.
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                }
                // Any status below 400 counts as success, such as 200 or 201. For 4xx and 5xx,
                // getInputStream would throw, so the body is read from errorStream; if errorStream
                // is null, the resulting exception lands in the catch as Unexpected.
                val ok = connection.responseCode < HttpURLConnection.HTTP_BAD_REQUEST
                val json = (if (ok) connection.inputStream else connection.errorStream)
                    .bufferedReader().use { JSONObject(it.readText()) }
                // The session is parsed on the worker thread, so a success body missing a required
                // field becomes an Unexpected error through the catch.
                if (ok) {
                    val session = json.toPaymentSession()
                    Runnable { onSession(session, json) }
                } else {
                    // Only the first entry of the errors array is reported; a missing or empty
                    // array throws and is reported as Unexpected instead.
                    val error = json.getJSONArray("errors").getJSONObject(0)
                    val ryftError = RyftError(error.getString("code"), error.getString("message"))
                    Runnable { onError(ryftError, null) }
                }
            } catch (e: Exception) {
                // Any exception, from connecting, I/O or JSON parsing, becomes code Unexpected,
                // with the exception's toString as the message and the throwable passed on.
                Runnable { onError(RyftError("Unexpected", e.toString()), e) }
            }
            mainHandler.post(outcome)
        }
    }

    /**
     * Form encoding: a space becomes + and a slash becomes %2F.
     */
    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    /**
     * id, amount, currency and status are required and throw when missing. returnUrl falls back to
     * an empty string, and lastError is null unless an object is present.
     */
    private fun JSONObject.toPaymentSession() = PaymentSession(
        id = getString("id"),
        amount = getInt("amount"),
        currency = getString("currency"),
        status = getString("status"),
        returnUrl = optString("returnUrl"),
        lastError = optJSONObject("lastError")?.let { PaymentSessionError(it.getString("code"), it.getString("message")) },
    )
}
