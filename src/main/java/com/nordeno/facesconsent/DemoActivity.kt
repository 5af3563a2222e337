/*
 * Hosts a DemoFragment and a button that reports back to React Native. onCreate shows the "params"
 * intent extra, passes the key, secret and card mode extras to the fragment, and builds an event
 * map. Clicking the button finishes the activity and emits that map as "EventReminder" through the
 * device event emitter. The React context is read once in onCreate, so the emit happens only if a
 * context existed at creation.
 */
package com.nordeno.facesconsent

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.nordeno.facesconsent.fragment.DemoFragment

class DemoActivity : AppCompatActivity() {
    private lateinit var reactInstanceManager: ReactInstanceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo)

        val application = application as MainApplication
        val reactNativeHost = application.reactNativeHost
        reactInstanceManager = reactNativeHost.reactInstanceManager
        // This may be null if the React instance has not created its context yet; the click
        // handler reuses this captured value and does not read it again.
        val reactContext = reactInstanceManager.currentReactContext


        // Get a reference to the button and text view in your layout
        val button = findViewById<Button>(R.id.btnGoToRnScreen)
        val txtViewNew = findViewById<TextView>(R.id.txtViewNew)
        val params = intent.getStringExtra("params")
        txtViewNew.text = params

        val publicKey: String? = intent.getStringExtra("publicKey")
        val publicSecret: String? = intent.getStringExtra("publicSecret")
        val cardMode: String? = intent.getStringExtra("cardMode")

        // The fragment is added only on first creation so a second copy is not stacked, because
        // the fragment manager restores the existing one after recreation.
        if (savedInstanceState == null) {
            val arguments = Bundle()
            arguments.putString("publicKey", publicKey)
            arguments.putString("publicSecret", publicSecret)
            arguments.putString("cardMode", cardMode)
            val demoFragment = DemoFragment()
            demoFragment.arguments = arguments
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container_demo_new, demoFragment)
                    .commit()
        }

        val event = Arguments.createMap().apply {
            // The map is built once here, so a click sends the value from onCreate time; params
            // "abc" gives "abc AND", and a missing extra gives "null AND".
            putString("eventProperty", params+" AND")
        }

        // Add an OnClickListener to the button
        button.setOnClickListener {
            // Call the sendEvent method from within your button's OnClickListener
            finish()
            if (reactContext != null) {
                Toast.makeText(this@DemoActivity, "Button Clicked", Toast.LENGTH_SHORT).show()
                sendEvent(reactContext, "EventReminder", event)
            }
        }
    }

    /**
     * Sends params to JavaScript listeners registered for eventName.
     */
    private fun sendEvent(reactContext: ReactContext, eventName: String, params: WritableMap) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    @SuppressLint("SetTextI18n")
    private fun updateTextView(log: String, textViewLog: TextView) {
        //Handler(Looper.getMainLooper()).post { ... } runs the update on the main thread,
        //so it can be called from non-UI threads.

        val handler = Handler(Looper.getMainLooper())
        handler.post {
            textViewLog.append(log + "\n")
        }
    }
}
