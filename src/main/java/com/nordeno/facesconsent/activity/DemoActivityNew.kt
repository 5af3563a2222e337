/*
 * Shows the activity_demo2 layout and, on first creation only, places a DemoFragment into
 * container_demo with the publicKey, publicSecret and cardMode intent extras as its arguments; on
 * recreation the fragment manager restores the earlier fragment instead.
 */
package com.nordeno.facesconsent.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.nordeno.facesconsent.R
import com.nordeno.facesconsent.fragment.DemoFragment

class DemoActivityNew : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo2)

        val publicKey: String? = intent.getStringExtra("publicKey")
        val publicSecret: String? = intent.getStringExtra("publicSecret")
        val cardMode: String? = intent.getStringExtra("cardMode")

        if (savedInstanceState == null) {
            // An extra missing from the intent is stored as null, so the fragment's arguments
            // still contain that key.
            val arguments = Bundle()
            arguments.putString("publicKey", publicKey)
            arguments.putString("publicSecret", publicSecret)
            arguments.putString("cardMode", cardMode)
            val demoFragment = DemoFragment()
            demoFragment.arguments = arguments
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_demo, demoFragment)
                .commit()
        }


    }
}
