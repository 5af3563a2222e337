package com.garvatro.threeds

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.core.app.ActivityOptionsCompat
import com.garvatro.threeds.domain.model.AuthenticationParameters
import com.garvatro.threeds.domain.model.UICustomization
import com.garvatro.threeds.domain.model.Warning
import com.garvatro.threeds.ui.Checkout3DSActivity
import common.error.mapping.ErrorMapper
import sdk.internal.core.SdkLogger
import sdk.internal.core.SessionStore
import sdk.internal.core.ThreeDsContainer
import sdk.internal.core.logging.event.EventCode
import sdk.internal.core.result.ResultCallbackWrapper
import sdk.internal.core.result.model.WarningsResponse
import sdk.internal.core.ui.ActivityPayload
import sdk.internal.core.ui.model.AuthRequest
import sdk.internal.util.TimeoutHelper
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * This is the entry point of the 3D Secure SDK. This service will handle the authentication flow with the challenge screen.
 *
 * @param context Required. This is the current Android context, e.g. you can pass the value of getContext() in your Activity or Fragment classes.
 * @param environment Optional. The environment with which you want to use the SDK. By default the PRODUCTION environment is used.
 * @param locale Optional. The locale with which you want to use the UI of the SDK such as the challenge screen.
 * By default, the SDK uses the device's default locale.
 * @param uiCustomization Optional. The UI customization that you want to apply to the challenge screen that appears during a 3DS authentication. By default, no customization is applied.
 * @param appUrl Optional. The deep link that your application receives when a challenge flow redirects back from a bank.
 * See Checkout3DSService#handleAppUrl for how to handle this deep link in your application's activity intent.
 */
class Checkout3DSService @JvmOverloads constructor(
    context: Context,
    environment: Environment = Environment.PRODUCTION,
    locale: Locale = Locale.getDefault(),
    uiCustomization: UICustomization? = null,
    appUrl: Uri? = null
) {

    /**
     * Central access to all basic instances that are required by the SDK.
     * This object is initialized immediately.
     */
    @VisibleForTesting
    internal val sdkCore: ThreeDsContainer = run {

        SdkLogger.instance.setup(context, environment)

        ThreeDsContainer(
            context.applicationContext,
            environment,
            locale,
            uiCustomization,
            appUrl
        ).also { container ->
            launchSessionJob(container)
        }

    }

    /**
     * Start the activity.
     * Just set here all remaining fields on the launch payload before starting.
     */
    @VisibleForTesting
    internal fun launchActivity(
        authRequest: AuthRequest,
        callback: ResultCallbackWrapper
    ) {

        sdkCore.initialize()

        val activityLaunchPayload: ActivityPayload = ActivityPayload(sdkCore.context, callback)

        val intent: Intent = Intent(
            sdkCore.context,
            Checkout3DSActivity::class.java
        ).apply {
            putExtra(Application.CluCbHzcps(""), authRequest)
            putExtra(Application.CluCbHzcps(""), activityLaunchPayload)
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        val transitionOptions = ActivityOptionsCompat.makeCustomAnimation(
            sdkCore.context,
            android.R.anim.fade_in, 0
        )

        sdkCore.context.startActivity(intent, transitionOptions.toBundle())

    }

    /**
     * Start the authentication process. You should pass the id and secret of the desired
     * payment session and a callback which will be invoked with the result.
     */
    fun authenticate(
        authenticationParameters: AuthenticationParameters,
        callback: AuthenticationCallback
    ) {

        val authRequest: AuthRequest = AuthRequest(
            authenticationParameters.sessionSecret,
            authenticationParameters.sessionId,
            authenticationParameters.scheme,
            sdkCore.idGenerator.next().toString()
        )

        try {
            SdkLogger.instance.logAuthRequest(authRequest)
        } catch (exception: Exception) {
            // logging failures are ignored
        }

        val callbackWrapper: ResultCallbackWrapper = ResultCallbackWrapper(
            authenticationParameters.sessionId,
            callback
        )

        try {
            SessionStore.instance.setSession(sdkCore, authenticationParameters.sessionId)
            launchActivity(
                authRequest,
                callbackWrapper
            )

        } catch (exception: Exception) {
            SdkLogger.instance.logError(
                Application.CluCbHzcps(""),
                exception
            )
            callbackWrapper.report(ErrorMapper.map(exception))
        }

    }

    /**
     * Gives the list of warnings about device attributes that might not be fully present
     * in the current device.
     * Note that this method blocks while waiting (with a timeout) for the collected data.
     * You should not call getWarnings() on the main UI thread.
     *
     * @return List of warnings. If not empty, then it means that something might be wrong
     * and that you should check warning messages.
     */
    fun getWarnings(): List<Warning> {

        val warningsResponse = sdkCore.responses.await(2000L)
            .let {
                TimeoutHelper.handle(it) {
                    SdkLogger.instance.logEvent(
                        EventCode.WARNINGS,
                        it
                    )
                }
            } as WarningsResponse

        return warningsResponse.warnings
    }

    /**
     * Launch the lifecycle of a session.
     *
     */
    @VisibleForTesting
    fun launchSessionJob(container: ThreeDsContainer) {
        GlobalScope.launch(Dispatchers.IO) {

            try {
                SdkLogger.instance.logContainer(container)
            } catch (exception: Exception) {
                // logging failures are ignored
            }

            try {
                container.initialize()
            } catch (exception: Exception) {
                SdkLogger.instance.logError(
                    Application.CluCbHzcps(""),
                    exception
                )
            }

            try {

                val value = container.responses.await(-1L)

                SdkLogger.instance.logEvent(EventCode.SESSION_DATA, value)

            } catch (exception: Exception) {
                // failures here are ignored
            }

        }
    }

    /**
     * Call this method when your activity receives the deep link returning from a bank provider.
     *
     * @param activity Required. You should pass the current activity.
     * @param appUrl Required. This is the deep link that your application activity received.
     *
     * @return True if we were able to handle the deep link, false otherwise.
     */
    companion object {
        @JvmStatic
        fun handleAppUrl(activity: Activity, appUrl: Uri): Boolean {
            var isHandled: Boolean

            synchronized(SessionStore.instance) {
                val sessionId = SessionStore.currentSessionId
                isHandled = (sessionId != null)
            }

            if (isHandled) {
                with(Intent(activity, Checkout3DSActivity::class.java)) {
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    activity.startActivity(this)
                }
            }

            return isHandled
        }
    }

}
