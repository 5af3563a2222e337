package com.alrilor.android

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.alrilor.android.ui.activity.RyftDropInActivity
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.paymentapi.PaymentApiServer
import java.net.HttpURLConnection
import java.net.URL

/** The payment API stand-in at the address that the app's setting names, and the drop-in driven as a user would. */
object PaymentApiFixture {
    /** Runs the stand-in around a test class. */
    fun server(): ExternalResource = object : ExternalResource() {
        private lateinit var server: PaymentApiServer

        override fun before() {
            server = PaymentApiServer(8765)
        }

        override fun after() = server.stop()
    }

    /** The merchant's side: a new payment session, whose client secret the app is given. */
    fun createSession(amount: Int, currency: String = "GBP"): JSONObject {
        val connection = URL("http://localhost:8765/v1/payment-sessions").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(JSONObject().put("amount", amount).put("currency", currency).toString().toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Opens the drop-in that [host] started, lets [act] use it once loaded, and hands its result back to [host]. */
    fun runDropIn(host: Activity, act: (RyftDropInActivity) -> Unit): RyftDropInActivity {
        val request = shadowOf(host).nextStartedActivityForResult.intent
        val dropIn = Robolectric.buildActivity(RyftDropInActivity::class.java, request).setup().get()
        waitFor { dropIn.isFinishing || dropIn.findViewById<Button>(R.id.ryft_pay_button).isEnabled }
        act(dropIn)
        waitFor { dropIn.isFinishing }
        shadowOf(host).receiveResult(request, shadowOf(dropIn).resultCode, shadowOf(dropIn).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        return dropIn
    }

    fun payWithCard(dropIn: RyftDropInActivity, number: String, expiry: String = "12/39", cvc: String = "123") {
        dropIn.findViewById<EditText>(R.id.ryft_card_number).setText(number)
        dropIn.findViewById<EditText>(R.id.ryft_card_expiry).setText(expiry)
        dropIn.findViewById<EditText>(R.id.ryft_card_cvc).setText(cvc)
        dropIn.findViewById<Button>(R.id.ryft_pay_button).performClick()
    }
}
