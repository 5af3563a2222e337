/*
 * Checks the React Native side of the app under Robolectric: the packages MainApplication lists,
 * the CustomModule that JavaScript reaches under the name CustomPackge, and the screens that
 * module opens. goToNextScreen is followed from the intent it starts on a resumed host activity
 * into DemoActivityNew, its DemoFragment and the drop-in request the fragment starts. The demo
 * screens then run against the local payment API so that the text the fragment shows can be
 * checked for an approved, a failed and a cancelled payment.
 */
package com.nordeno.facesconsent

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.alrilor.android.PaymentApiFixture
import com.alrilor.android.ui.dropin.RyftDropInUsage
import com.alrilor.android.ui.extension.getParcelableArgs
import com.alrilor.android.ui.dropin.RyftDropInConfiguration
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.TurboReactPackage
import com.facebook.react.shell.MainReactPackage
import com.nordeno.facesconsent.activity.DemoActivityNew
import com.nordeno.facesconsent.fragment.DemoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val application = RuntimeEnvironment.getApplication() as MainApplication

    /** The module as React Native makes it: from the packages of MainApplication's host (turbo ones make theirs lazily). */
    private fun customModule(context: ReactApplicationContext): CustomModule =
        application.reactNativeHost.reactInstanceManager.packages
            .filter { it !is TurboReactPackage }
            .flatMap { it.createNativeModules(context) }
            .single { it.name == "CustomPackge" } as CustomModule

    @Test
    fun startListsReactNativeAndTheCustomPackage() {
        val packages = application.reactNativeHost.reactInstanceManager.packages
        assertTrue(packages.any { it is MainReactPackage })
        assertTrue(packages.any { it is CustomPackage })
    }

    @Test
    fun goToNextScreenOpensDemoActivityNewWithTheDropInArguments() {
        // onHostResume gives the context a current activity. The test then looks for the started
        // intent on that activity's shadow.
        val context = ReactApplicationContext(application)
        val reactHost = Robolectric.buildActivity(Activity::class.java).setup().get()
        context.onHostResume(reactHost)

        // cardMode is lowercase "setupcard", and the test expects SetupCard usage, so the module
        // or the screen has to match it regardless of case.
        customModule(context).goToNextScreen(JavaOnlyMap.of("pk", "pk_test", "ps", "ps_secret", "cardMode", "setupcard"))

        val intent = shadowOf(reactHost).nextStartedActivity
        assertEquals(DemoActivityNew::class.java.name, intent.component!!.className)
        // setup runs create, start and resume. The drop-in request is read from the screen right
        // after, so the fragment has already started the drop-in for a result by then.
        val screen = Robolectric.buildActivity(DemoActivityNew::class.java, intent).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.container_demo) as DemoFragment
        assertEquals("pk_test", fragment.requireArguments().getString("publicKey"))
        val dropInRequest = shadowOf(screen).nextStartedActivityForResult.intent
        // The configuration is stored under a key that is the full name of its class.
        val configuration = dropInRequest.extras!!.getParcelableArgs(
            "com.alrilor.android.ui.dropin.RyftDropInConfiguration", RyftDropInConfiguration::class.java,
        )!!
        assertEquals("ps_secret", configuration.clientSecret)
        assertEquals(RyftDropInUsage.SetupCard, configuration.display.usage)
    }

    @Test
    fun logCalendarAndListenerMethodsAnswerAsReactNativeExpects() {
        val module = customModule(ReactApplicationContext(application))
        module.printLogFromReactApp("hi")
        // The log tag is fixed, and the message only has to end with the text passed in.
        assertTrue(ShadowLog.getLogsForTag("ANDROID STUDIO").any { it.msg.endsWith("hi") })

        var answer: List<Any?> = emptyList()
        // The callback is expected to get null first and then 1.
        module.createCalendarEvent("Party", "Home", Callback { args -> answer = args.toList() })
        assertEquals(listOf(null, 1), answer)

        module.addListener("EventReminder")
        module.addListener("EventReminder")
        // Two adds and one removal are expected to leave the count at 1. The field is read by
        // reflection with access forced, because the test has no other way to it.
        module.removeListeners(1)
        val count = CustomModule::class.java.getDeclaredField("listenerCount").apply { isAccessible = true }
        assertEquals(1, count.get(module))
    }

    @Test
    fun demoActivityShowsItsParamsHostsTheFragmentAndClosesOnItsButton() {
        val intent = Intent(application, DemoActivity::class.java)
            .putExtra("params", "from JS")
            .putExtra("publicKey", "pk_test")
            .putExtra("publicSecret", "secret")
        // The params extra is expected in txtViewNew. The fragment gets publicSecret and no
        // cardMode, because the intent sets none.
        val activity = Robolectric.buildActivity(DemoActivity::class.java, intent).setup().get()

        assertEquals("from JS", activity.findViewById<TextView>(R.id.txtViewNew).text.toString())
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container_demo_new) as DemoFragment
        assertEquals("secret", fragment.requireArguments().getString("publicSecret"))
        assertNull(fragment.requireArguments().getString("cardMode"))

        activity.findViewById<Button>(R.id.btnGoToRnScreen).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun demoFragmentShowsWhatTheDropInGivesBack() {
        val session = PaymentApiFixture.createSession(1250)
        val screen = Robolectric.buildActivity(
            DemoActivityNew::class.java,
            Intent(application, DemoActivityNew::class.java)
                .putExtra("publicKey", "pk_test")
                .putExtra("publicSecret", session.getString("clientSecret"))
                .putExtra("cardMode", "Payment"),
        ).setup().get()

        // 4242424242424242 passes Luhn: its eight 2s add 16 and its eight doubled 4s add 64, which
        // gives 80.
        PaymentApiFixture.runDropIn(screen) { PaymentApiFixture.payWithCard(it, "4242424242424242") }

        assertEquals(
            "Payment approved: " + session.getString("id"),
            screen.findViewById<TextView>(R.id.txtPaymentResult).text.toString(),
        )
    }

    @Test
    fun demoFragmentShowsFailureAndCancellation() {
        val session = PaymentApiFixture.createSession(1250)
        val intent = Intent(application, DemoActivityNew::class.java)
            .putExtra("publicKey", "pk_test")
            .putExtra("publicSecret", session.getString("clientSecret"))
        val failed = Robolectric.buildActivity(DemoActivityNew::class.java, intent).setup().get()
        // Ending the number in 1 instead of 2 makes the Luhn sum 79, so the server declines the
        // card as not valid.
        PaymentApiFixture.runDropIn(failed) { PaymentApiFixture.payWithCard(it, "4242424242424241") }
        assertEquals(
            "Payment failed: The card number is not valid",
            failed.findViewById<TextView>(R.id.txtPaymentResult).text.toString(),
        )

        // A second screen is built from the same intent. Back in the drop-in gives the cancelled
        // text, and no attempt is made.
        val cancelled = Robolectric.buildActivity(DemoActivityNew::class.java, intent).setup().get()
        PaymentApiFixture.runDropIn(cancelled) { it.onBackPressedDispatcher.onBackPressed() }
        assertEquals("Payment cancelled", cancelled.findViewById<TextView>(R.id.txtPaymentResult).text.toString())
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
