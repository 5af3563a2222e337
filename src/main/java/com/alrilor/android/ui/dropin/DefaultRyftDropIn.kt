package com.alrilor.android.ui.dropin

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.alrilor.android.core.model.api.RyftPublicApiKey
import com.alrilor.android.ui.activity.RyftDropInActivity

/**
 * Default implementation of the Ryft Drop-In payment flow.
 *
 * This class handles the lifecycle of displaying the Ryft Drop-In payment UI using an [ActivityResultLauncher].
 * It supports both [ComponentActivity] and [Fragment] as host components.
 *
 * @property launcher The activity result launcher for launching the Ryft Drop-In intent.
 * @property context The host's context used to create intents.
 * @property apiKey The public API key for authenticating Ryft payment requests.
 */
class DefaultRyftDropIn : RyftDropIn {

    private val launcher: ActivityResultLauncher<Intent>
    private val context: Context
    private val apiKey: RyftPublicApiKey

    /**
     * Constructor for using [DefaultRyftDropIn] with a [ComponentActivity].
     *
     * @param activity The activity used to register the result launcher.
     * @param listener Listener to receive the payment result.
     * @param publicApiKey Public API key for Ryft services.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    constructor(
        activity: ComponentActivity,
        listener: RyftDropInResultListener,
        publicApiKey: RyftPublicApiKey,
    ) {
        // AndroidX only allows registering a result launcher before the host reaches STARTED, so
        // this object must be built during the activity's creation, not later (for example in a
        // click handler).
        launcher = activity.registerForActivityResult(
            RyftDropInResultContract(),
            listener::onPaymentResult,
        )
        // Keeps a reference to the activity itself, so this object should not outlive it.
        context = activity
        apiKey = publicApiKey
    }

    /**
     * Constructor for using [DefaultRyftDropIn] with a [Fragment].
     *
     * @param fragment The fragment used to register the result launcher.
     * @param listener Listener to receive the payment result.
     * @param publicApiKey Public API key for Ryft services.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    constructor(
        fragment: Fragment,
        listener: RyftDropInResultListener,
        publicApiKey: RyftPublicApiKey,
    ) {
        // Same timing rule as the activity constructor: register before the fragment is started.
        launcher = fragment.registerForActivityResult(
            RyftDropInResultContract(),
            listener::onPaymentResult,
        )
        // requireContext throws IllegalStateException if the fragment is not yet attached, so
        // construct only once it has a context.
        context = fragment.requireContext()
        apiKey = publicApiKey
    }

    /**
     * Launches the Ryft Drop-In payment flow using the provided configuration.
     *
     * @param configuration Configuration object for the Drop-In.
     */
    override fun show(configuration: RyftDropInConfiguration) {
        // A new intent is built on each call, so every show can carry a different configuration.
        val intent = RyftDropInActivity.createIntent(
            context = context,
            configuration = configuration,
            apiKey = apiKey,
        )
        // The outcome reaches the listener through RyftDropInResultContract.parseResult.
        launcher.launch(intent)
    }
}
