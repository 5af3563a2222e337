/*
 * Supplies React Native's host for the app. Developer support follows the debug build flag, and
 * the host registers the main React package and CustomPackage.
 */
package com.nordeno.facesconsent

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage

class MainApplication : Application(), ReactApplication {

    override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
        override fun getUseDeveloperSupport(): Boolean = BuildConfig.DEBUG

        override fun getPackages(): List<ReactPackage> = listOf(MainReactPackage(), CustomPackage())
    }
}
