package com.alrilor.android.ui.dropin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.alrilor.android.ui.extension.getParcelableArgs

/**
 * Contract for handling the result of the Ryft Drop-In payment process.
 *
 * Converts an activity result into a [RyftPaymentResult] by extracting parcelable data
 * from the resulting [Intent] extras.
 */
class RyftDropInResultContract : ActivityResultContract<Intent, RyftPaymentResult>() {

    /**
     * Provides the [Intent] used to launch the Drop-In UI activity.
     *
     * @param context Android [Context] used to launch the activity.
     * @param input The [Intent] configured to launch the payment flow.
     * @return The same [Intent], as required by the contract.
     */
    override fun createIntent(context: Context, input: Intent): Intent = input

    /**
     * Parses the result returned from the Drop-In UI activity.
     *
     * @param resultCode The result code returned by the activity.
     * @param intent The [Intent] containing the result payload.
     * @return A [RyftPaymentResult] representing the outcome of the payment.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): RyftPaymentResult {
        // RESULT_OK and RESULT_CANCELED are the only codes mapped to their own outcomes. Any other
        // code becomes an unexpected failure.
        return when (resultCode) {
            Activity.RESULT_OK -> {
                // Missing intent, missing extras or a missing payload under this key all give null
                // here instead of throwing.
                val result = intent?.extras?.getParcelableArgs(
                    key = "com.alrilor.android.ui.dropin.RyftPaymentResult",
                    clazz = RyftPaymentResult::class.java,
                )
                // A success code with no readable payload is reported as a failure, never as a
                // success.
                result ?: RyftPaymentResult.Failed(error = RyftPaymentError.unexpected)
            }
            // Android also delivers RESULT_CANCELED when the activity finishes without setting a
            // result, such as after a back press.
            Activity.RESULT_CANCELED -> RyftPaymentResult.Cancelled
            else -> RyftPaymentResult.Failed(error = RyftPaymentError.unexpected)
        }
    }
}
