/*
 * Runs the drop-in the way an app does, under Robolectric. A plain host activity shows it through
 * DefaultRyftDropIn, runDropIn and payWithCard drive the launched RyftDropInActivity against the
 * local payment API, and the result the host's callback received is checked. Other tests open the
 * drop-in activity directly from the host's intent to inspect its buttons, map result codes
 * through the contract, or round-trip configuration and result through a Parcel. result is the one
 * shared state: show's callback writes it, and each check reads it after runDropIn returns.
 */
package com.alrilor.android.ui.dropin

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.view.View
import android.widget.Button
import androidx.activity.ComponentActivity
import com.alrilor.android.PaymentApiFixture
import com.alrilor.android.PaymentApiFixture.payWithCard
import com.alrilor.android.PaymentApiFixture.runDropIn
import com.alrilor.android.R
import com.alrilor.android.core.model.api.RyftPublicApiKey
import com.alrilor.android.core.model.payment.PaymentSession
import com.alrilor.android.core.model.payment.PaymentSessionError
import com.alrilor.android.ui.activity.RyftDropInActivity
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DropInTest {

    /**
     * Stays null until a drop-in returns, so a missing or different result makes the casts below
     * throw and fail the test.
     */
    private var result: RyftPaymentResult? = null

    /** A host activity that shows the drop-in as an app does, keeping the result it gets. */
    private fun show(configuration: RyftDropInConfiguration, key: String = "pk_test"): Activity {
        // The drop-in is made after create and before start and resume, as an app makes it in
        // onCreate. The host is resumed before show is called.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val dropIn = DefaultRyftDropIn(controller.get(), { result = it }, RyftPublicApiKey(key))
        controller.start().resume()
        dropIn.show(configuration)
        return controller.get()
    }

    /**
     * Builds the drop-in activity from the intent the host started for a result and runs it
     * through setup. No payment is made and no result reaches the host, so only its views are
     * inspected.
     */
    private fun openedDropIn(configuration: RyftDropInConfiguration): RyftDropInActivity =
        Robolectric.buildActivity(
            RyftDropInActivity::class.java,
            shadowOf(show(configuration)).nextStartedActivityForResult.intent,
        ).setup().get()

    /**
     * Creates a session of the given amount, shows the drop-in with the given key, and runs act in
     * it. Returns the displayError of the Failed result; any other result makes the cast throw.
     */
    private fun failure(amount: Int, key: String = "pk_test", act: (RyftDropInActivity) -> Unit): String {
        val secret = PaymentApiFixture.createSession(amount).getString("clientSecret")
        runDropIn(show(RyftDropInConfiguration(clientSecret = secret), key), act)
        return ((result as RyftPaymentResult.Failed).error.displayError)
    }

    @Test
    fun cardPaymentIsApprovedAndReachesTheListener() {
        val session = PaymentApiFixture.createSession(1250)
        val host = show(RyftDropInConfiguration(clientSecret = session.getString("clientSecret")))

        // The number is typed in groups with spaces, and the test expects approval, so the drop-in
        // has to accept that form.
        runDropIn(host) { payWithCard(it, "4111 1111 1111 1111") }

        val approved = (result as RyftPaymentResult.Approved).paymentSession
        assertEquals(session.getString("id"), approved.id)
        assertEquals("Approved", approved.status)
    }

    @Test
    fun displayConfigurationTitlesThePayButton() {
        // The client secret "secret" matches no session, but only the button's text is read here.
        fun payButton(display: RyftDropInDisplayConfiguration) =
            openedDropIn(RyftDropInConfiguration(clientSecret = "secret", display = display))
                .findViewById<Button>(R.id.ryft_pay_button).text.toString()

        assertEquals("Pay", payButton(RyftDropInDisplayConfiguration.Default))
        // SetupCard usage with no title gives "Save card", and a given title replaces the usage's
        // default text.
        assertEquals("Save card", payButton(RyftDropInDisplayConfiguration(RyftDropInUsage.SetupCard)))
        assertEquals("Pay £12.50", payButton(RyftDropInDisplayConfiguration(RyftDropInUsage.SetupCard, "Pay £12.50")))
    }

    @Test
    fun googlePayIsOfferedOnlyWhenConfiguredAndPaysTheSession() {
        val plain = openedDropIn(RyftDropInConfiguration(clientSecret = "secret"))
        // Without googlePayConfiguration the Google Pay button is expected to be GONE.
        assertEquals(View.GONE, plain.findViewById<Button>(R.id.ryft_google_pay_button).visibility)

        // The server approves a Google Pay token only when its totalPrice, moved two decimal
        // places right, equals the amount, so 9.99 gives 999, and its currencyCode equals EUR.
        val session = PaymentApiFixture.createSession(999, "EUR")
        val host = show(
            RyftDropInConfiguration(
                clientSecret = session.getString("clientSecret"),
                googlePayConfiguration = RyftDropInGooglePayConfiguration("Faces", "IE"),
            ),
        )
        runDropIn(host) {
            val button = it.findViewById<Button>(R.id.ryft_google_pay_button)
            assertEquals(View.VISIBLE, button.visibility)
            button.performClick()
        }
        assertEquals(session.getString("id"), (result as RyftPaymentResult.Approved).paymentSession.id)
    }

    @Test
    fun backCancelsAndDeclinedOrRefusedPaymentsFail() {
        val secret = PaymentApiFixture.createSession(1250).getString("clientSecret")
        // Pressing back before any attempt is expected to give Cancelled.
        runDropIn(show(RyftDropInConfiguration(clientSecret = secret))) { it.onBackPressedDispatcher.onBackPressed() }
        assertEquals(RyftPaymentResult.Cancelled, result)

        // The server reads expiry year 20 as 2020, and January 2020 is before the current month,
        // so the card is declined as ExpiredCard.
        assertEquals("The card has expired", failure(1250) { payWithCard(it, "4111111111111111", expiry = "01/20") })
        // "12" fails the server's rule of three or four digits for a security code.
        assertEquals("The security code is not valid", failure(1250) { payWithCard(it, "4111111111111111", cvc = "12") })
        // 5000 is above the server's 3000 threshold, so the server asks for identification; the
        // test expects the drop-in to end with Failed and this message.
        assertEquals(
            "The payment needs the cardholder's identification, which this app can't perform",
            failure(5000) { payWithCard(it, "4111111111111111") },
        )
        // act does nothing here, so the failure must come when the drop-in loads the session with
        // the empty key, which the server refuses with this message.
        assertEquals("A public API key is required", failure(1250, key = "") {})

        runDropIn(show(RyftDropInConfiguration(clientSecret = "unknown"))) {}
        assertEquals(
            "No payment session matches this client secret",
            (result as RyftPaymentResult.Failed).error.displayError,
        )
    }

    @Test
    fun contractMapsResultCodes() {
        val contract = RyftDropInResultContract()
        val unexpected = RyftPaymentResult.Failed(RyftPaymentError.unexpected)
        // RESULT_OK with an intent that carries no result, and an unknown code with no intent,
        // both give Failed with the unexpected error; only RESULT_CANCELED gives Cancelled.
        assertEquals(unexpected, contract.parseResult(Activity.RESULT_OK, Intent()))
        assertEquals(unexpected, contract.parseResult(Activity.RESULT_FIRST_USER, null))
        assertEquals(RyftPaymentResult.Cancelled, contract.parseResult(Activity.RESULT_CANCELED, null))
    }

    @Test
    fun configurationAndResultSurviveParcelling() {
        // Writes to a new parcel and rewinds to position 0, because reading from where the writes
        // ended would find no data. Then it reads and recycles the parcel.
        fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
            val parcel = Parcel.obtain()
            write(parcel)
            parcel.setDataPosition(0)
            return read(parcel).also { parcel.recycle() }
        }

        val configuration = RyftDropInConfiguration(
            clientSecret = "secret",
            subAccountId = "ac_1",
            googlePayConfiguration = RyftDropInGooglePayConfiguration("Faces", "GB"),
            display = RyftDropInDisplayConfiguration(RyftDropInUsage.SetupCard, "Save"),
        )
        assertEquals(configuration, roundTrip({ configuration.writeToParcel(it, 0) }, RyftDropInConfiguration.CREATOR::createFromParcel))

        val approved = RyftPaymentResult.Approved(
            PaymentSession("ps_1", 100, "GBP", "Approved", "", PaymentSessionError("ExpiredCard", "expired")),
        )
        // The class loader lets the parcel find the class of the parcelable it creates. The read
        // copy is compared with the original by equals.
        assertEquals(approved, roundTrip({ it.writeParcelable(approved, 0) }) { it.readParcelable(javaClass.classLoader) })
    }

    companion object {
        /**
         * As in the other test classes, the static getter gives one payment API server to all
         * tests of this class.
         */
        @get:ClassRule
        @JvmStatic
        val paymentApi = PaymentApiFixture.server()
    }
}
