package com.alrilor.android.ui.dropin

/**
 * Interface representing the Ryft Drop-In payment component.
 *
 * An implementation of this interface should be responsible for launching the payment UI
 * with the specified configuration and handling the result via a [RyftDropInResultListener].
 */
interface RyftDropIn {

    /**
     * Shows the payment Drop-In UI using the given configuration.
     *
     * This method should initiate the payment process and return the result through the registered listener.
     *
     * @param configuration Configuration object for the Drop-In.
     */
    fun show(configuration: RyftDropInConfiguration)
}
