/*
 * Runs DefaultRyftPaymentService against the payment API that the class rule serves. One listener
 * turns every callback into a line in events. Each test makes a service call, waits in awaitEvents
 * until the expected number of lines has arrived, and compares them in order. awaitEvents empties
 * the list, so each check sees only the lines of the call before it. The client secret and id of
 * each session come from PaymentApiFixture.createSession and feed the service calls.
 */
package com.alrilor.android.core.service

import com.alrilor.android.PaymentApiFixture
import com.alrilor.android.core.model.api.RyftPublicApiKey
import com.alrilor.android.core.model.error.RyftError
import com.alrilor.android.core.model.payment.CustomerDetails
import com.alrilor.android.core.model.payment.IdentifyAction
import com.alrilor.android.core.model.payment.PaymentMethod
import com.alrilor.android.core.model.payment.PaymentSession
import com.alrilor.android.core.model.payment.PaymentSessionError
import com.alrilor.android.core.service.listener.RyftLoadPaymentListener
import com.alrilor.android.core.service.listener.RyftRawPaymentResultListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentServiceTest {

    private val service = DefaultRyftPaymentService(RyftPublicApiKey("pk_test"), "http://localhost:8765/")
    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test; awaitEvents empties it between the steps of one test.
     */
    private val events = mutableListOf<String>()
    /**
     * The number passes the Luhn check: doubling every second digit from the right gives 7 × 2 + 8
     * from the leading 4, plus 8 ones, so the sum is 30. The expiry year is far ahead and the CVC
     * has three digits, so the server approves this card on a 1250 session.
     */
    private val card = PaymentMethod.Card("4111111111111111", "12", "2039", "123")

    /** Records every callback, raw ones included, as a line. */
    private val listener = object : RyftRawPaymentResultListener, RyftLoadPaymentListener {
        override fun onRawPaymentResult(response: PaymentSession) { events += "raw ${response.status}" }
        override fun onPaymentApproved(response: PaymentSession) { events += "approved ${response.id}" }
        override fun onPaymentHasError(lastError: PaymentSessionError) { events += "error ${lastError.code}" }
        override fun onPaymentRequiresIdentification(returnUrl: String, identifyAction: IdentifyAction) {
            events += "identify $returnUrl ${identifyAction.scheme}"
        }
        override fun onLoadingPayment() { events += "loading" }
        override fun onPaymentLoaded(response: PaymentSession) { events += "loaded ${response.id} ${response.amount}" }
        override fun onErrorLoadingPayment(error: RyftError, throwable: Throwable?) {
            events += "load error ${error.code} ${throwable != null}"
        }
    }

    /**
     * Once at least count lines have arrived, returns a copy of all of them and clears the list.
     * Extra lines that came in before the copy are returned too, so the equality checks below
     * would catch an unexpected extra callback.
     */
    private fun awaitEvents(count: Int): List<String> {
        PaymentApiFixture.waitFor { events.size >= count }
        return events.toList().also { events.clear() }
    }

    @Test
    fun loadAttemptAndLatestResultReportThroughTheListener() {
        val session = PaymentApiFixture.createSession(1250)
        val id = session.getString("id")
        val secret = session.getString("clientSecret")

        service.loadPaymentSession(secret, null, listener)
        assertEquals(listOf("loading", "loaded $id 1250"), awaitEvents(2))

        service.getLatestPaymentResult(id, secret, null, listener)
        // A new session is still PendingPayment. The test expects the raw result first and then
        // onPaymentHasError with that status as its code, because there is no approval yet.
        assertEquals(listOf("raw PendingPayment", "error PendingPayment"), awaitEvents(2))

        // 1250 is under the server's 3000 threshold, so the valid card is approved without
        // identification, and the raw callback comes before the approved one.
        service.attemptPayment(secret, card, CustomerDetails(), "ac_1", listener)
        assertEquals(listOf("raw Approved", "approved $id"), awaitEvents(2))

        // Asking again after the attempt gives the same pair, so the latest result reads the
        // session that the attempt changed on the server.
        service.getLatestPaymentResult(id, secret, null, listener)
        assertEquals(listOf("raw Approved", "approved $id"), awaitEvents(2))
    }

    @Test
    fun declinedAndIdentifiedAttemptsReportTheSessionState() {
        val secret = PaymentApiFixture.createSession(1250).getString("clientSecret")
        // Changing the last digit to 2 raises the Luhn sum from 30 to 31. The server leaves the
        // session PendingPayment with lastError InvalidCardNumber, and that code is what the error
        // callback reports.
        service.attemptPayment(secret, card.copy(number = "4111111111111112"), CustomerDetails(), null, listener)
        assertEquals(listOf("raw PendingPayment", "error InvalidCardNumber"), awaitEvents(2))

        val large = PaymentApiFixture.createSession(5000).getString("clientSecret")
        // 5000 is above 3000, so the card attempt moves the session to PendingAction with an
        // Identify action. The scheme is visa for a number starting with 4. The expected line has
        // two spaces because the return URL is empty.
        service.attemptPayment(large, card, CustomerDetails(), null, listener)
        assertEquals(listOf("raw PendingAction", "identify  visa"), awaitEvents(2))
    }

    @Test
    fun refusedAndUnreachableCallsReportErrors() {
        // No session holds this secret, so the server answers 404 NotFound. false shows that no
        // throwable came with the error.
        service.loadPaymentSession("unknown", null, listener)
        assertEquals(listOf("loading", "load error NotFound false"), awaitEvents(2))

        val secret = PaymentApiFixture.createSession(1250).getString("clientSecret")
        // An empty key lacks the pk_ prefix, so the server answers 401. Only one line is expected:
        // the refused attempt gives no raw result.
        DefaultRyftPaymentService(RyftPublicApiKey(""), "http://localhost:8765/")
            .attemptPayment(secret, card, CustomerDetails(), null, listener)
        assertEquals(listOf("error Unauthorized"), awaitEvents(1))

        // Nothing answers on port 1, so the call never reaches a server. The error is expected to
        // be Unexpected with a throwable. The line also serves as the assertion message, so a
        // failure shows what arrived.
        DefaultRyftPaymentService(RyftPublicApiKey("pk_test"), "http://localhost:1/")
            .loadPaymentSession(secret, null, listener)
        val unreachable = awaitEvents(2)
        assertTrue(unreachable.last(), unreachable.last().startsWith("load error Unexpected true"))
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val paymentApi = PaymentApiFixture.server()
    }
}
