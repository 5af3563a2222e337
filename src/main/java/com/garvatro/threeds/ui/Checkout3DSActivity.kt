/*
 * Hosts the 3DS authentication screen: onCreate reads an AuthRequest and a ResultReceiver from the
 * intent, builds the AuthViewModel from them, binds the layout and starts observing the view
 * model's uiState and processingStatus. The LiveData observers receive this activity, and
 * handleViewState turns each UiState into showing or hiding the processing overlay, deferring
 * error or completion actions until the exit animations end. The outcome leaves through
 * sendResultAndFinish, which sets the activity result and sends the same code and result bundle to
 * the ResultReceiver. processingStatus also acts as a guard: once it is ProcessingActive, cancel
 * requests from the navigation bar or the back button are only logged.
 */
package com.garvatro.threeds.ui

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.garvatro.threeds.Application
import com.garvatro.threeds.R
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationErrorType
import com.garvatro.threeds.domain.model.AuthenticationResult
import com.garvatro.threeds.domain.model.ResultType
import com.garvatro.threeds.ui.widgets.NavigationBar
import com.garvatro.threeds.ui.widgets.ProcessingView
import sdk.core.auth.SdkLogger
import sdk.core.auth.data.errors.ArgumentMissingException
import sdk.core.auth.databinding.ActivityBinding
import sdk.core.auth.ui.CompletionAction
import sdk.core.auth.ui.ErrorAction
import sdk.core.auth.ui.ProcessObserver
import sdk.core.auth.ui.StateObserver
import sdk.core.auth.ui.model.AuthRequest
import sdk.core.auth.ui.viewmodel.AuthViewModel
import sdk.core.auth.ui.viewmodel.ProcessingStatus
import sdk.core.auth.ui.viewmodel.UiState
import sdk.core.auth.ui.viewmodel.ViewModelFactory
import util.extensions.applyButtonStyle
import util.extensions.applyHeadingStyle
import util.extensions.observeLiveData
import util.extensions.resolveColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * Open for subclassing; the four lateinit fields are assigned only in onCreate, so calling a
 * method that uses them before that throws UninitializedPropertyAccessException.
 */
internal open class Checkout3DSActivity : AppCompatActivity() {

    lateinit var viewModel: AuthViewModel
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var binding: ActivityBinding
    lateinit var resultReceiver: ResultReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE marks the window content as secure, so the system blocks screenshots and
        // showing it on non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // Each extra is null when absent, and also when the intent has no extras at all.
        val authRequest = intent.extras?.getParcelable<AuthRequest>(Application.CluCbHzcps(""))
        val newResultReceiver = intent.extras?.getParcelable<ResultReceiver>(Application.CluCbHzcps(""))
        // Missing arguments fail before any view is created, so the screen never shows without a
        // request or a place to send the result.
        if (authRequest == null) {
            throw ArgumentMissingException(Application.CluCbHzcps(""), Application.CluCbHzcps(""))
        }
        if (newResultReceiver == null) {
            throw ArgumentMissingException(Application.CluCbHzcps(""), Application.CluCbHzcps(""))
        }

        // ViewModelProvider hands back the existing AuthViewModel after a configuration change, so
        // the factory and its request matter only on first creation.
        viewModelFactory = ViewModelFactory(authRequest)
        resultReceiver = newResultReceiver
        viewModel = ViewModelProvider(this, viewModelFactory).get(AuthViewModel::class.java)

        // The locale is applied before inflation so that resources resolved while inflating use
        // the view model's locale.
        updateLocale()

        // No parent is given, so the root keeps its own layout params until setContentView
        // attaches it.
        val view = layoutInflater.inflate(R.layout.cko_3ds_activity, null, false)
        // Bind the layout's views, failing with the name of the first one that is missing.
        binding = run {
            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            val rootLayout = view as ConstraintLayout
            // missingViewId always holds the id currently being looked up, so when a lookup
            // returns null the exception names that view; for example, a missing navigation bar
            // leaves it at cko_challenge_zone_1.
            var missingViewId = R.id.cko_3ds_fragment
            val fragmentContainer = view.findViewById<FrameLayout>(missingViewId)
            if (fragmentContainer != null) {
                missingViewId = R.id.cko_challenge_view_container
                val challengeViewContainer = view.findViewById<ConstraintLayout>(missingViewId)
                if (challengeViewContainer != null) {
                    missingViewId = R.id.cko_challenge_zone_1
                    val navigationBar = view.findViewById<NavigationBar>(missingViewId)
                    if (navigationBar != null) {
                        missingViewId = R.id.cko_processing_view
                        val processingView = view.findViewById<ProcessingView>(missingViewId)
                        if (processingView != null) {
                            missingViewId = R.id.cko_processing_view_container
                            val processingViewContainer = view.findViewById<RelativeLayout>(missingViewId)
                            if (processingViewContainer != null) {
                                return@run ActivityBinding(
                                    rootLayout,
                                    rootLayout,
                                    fragmentContainer,
                                    challengeViewContainer,
                                    navigationBar,
                                    processingView,
                                    processingViewContainer
                                )
                            }
                        }
                    }
                }
            }
            // Reached only when one of the lookups returned null; getResourceName turns the
            // remembered id into its resource name for the message.
            throw NullPointerException(Application.CluCbHzcps("") + view.resources.getResourceName(missingViewId))
        }
        setContentView(binding.root)

        // Listeners and observers are attached only after the binding exists, because both use its
        // views.
        setUpListeners()
        viewModel.observe(this)

        // Apply the navigation bar customization, if any.
        viewModel.uiCustomization?.let { uiCustomization ->
            val navigationBar = binding.navigationBar
            // Customization is applied only when both uiCustomization and its navigation bar part
            // are non-null.
            val navigationBarCustomization = uiCustomization.navigationBarCustomization
            if (navigationBarCustomization != null) {
                // A null from resolveColor leaves the layout's own background in place.
                resolveColor(navigationBar, navigationBarCustomization.backgroundColor)?.let {
                    navigationBar.setBackgroundColor(it)
                }
                navigationBarCustomization.panelElevation?.let {
                    // panelElevation is used as a dimension resource id, which getDimension
                    // converts to pixels.
                    navigationBar.elevation = navigationBar.resources.getDimension(it)
                }
                applyHeadingStyle(navigationBar.binding.title, navigationBarCustomization.headingStyleCustomization)
                applyButtonStyle(navigationBar.binding.cancelButton, navigationBarCustomization.buttonStyleCustomization)
            }
        }
    }

    /**
     * Delivers the authentication result to the caller and closes the screen.
     */
    fun sendResultAndFinish(authenticationResult: AuthenticationResult) {
        // Resetting to IdleState makes handleViewState do nothing further, and ProcessingActive
        // makes any later cancel request only log.
        viewModel.uiState.value = UiState.IdleState
        viewModel.processingStatus.value = ProcessingStatus.ProcessingActive
        // Only Successful maps to RESULT_OK; every other ResultType maps to RESULT_CANCELED.
        val resultCode = when (authenticationResult.resultType) {
            ResultType.Successful -> Activity.RESULT_OK
            else -> Activity.RESULT_CANCELED
        }
        // bundleOf throws IllegalArgumentException if the result's type cannot be stored in a
        // Bundle.
        val resultBundle = bundleOf(Application.CluCbHzcps("") to authenticationResult)
        Glide.get(this).clearMemory()
        // setResult comes before finish, because a result set after finishing is not delivered to
        // the caller.
        setResult(resultCode)
        finish()
        // Zero for both animation resources disables the closing transition.
        overridePendingTransition(0, 0)
        // The receiver gets the same result code as setResult, plus the bundle that carries the
        // AuthenticationResult.
        resultReceiver.send(resultCode, resultBundle)
    }

    /**
     * Executes the cancel action logic required when the cancel event has been triggered by the end user.
     */
    fun cancelAuthentication() {
        // Both this method and sendResultAndFinish set ProcessingActive, so a repeated tap or back
        // press during cancellation or completion only logs the current status.
        val status = viewModel.processingStatus.value
        if (status == ProcessingStatus.ProcessingActive) {
            SdkLogger.log(Application.CluCbHzcps("") + status)
        } else {
            viewModel.cancel()
            viewModel.run {
                // NonCancellable keeps closeTransaction running even if viewModelScope is
                // cancelled when the view model is cleared after the activity finishes.
                viewModelScope.launch(Dispatchers.IO + NonCancellable) { closeTransaction() }
            }

            // The user's cancellation is reported as an AuthenticationProcessError.
            val cancelError = AuthenticationError(
                AuthenticationErrorType.AuthenticationProcessError,
                Application.CluCbHzcps("")
            )
            viewModel.run {
                // The status is set before the error state, so a cancel request made while the
                // ErrorState is being handled already finds ProcessingActive.
                processingStatus.value = ProcessingStatus.ProcessingActive
                uiState.value = UiState.ErrorState(cancelError)
            }
        }
    }

    fun setUpListeners() {
        // The cancel button and onBackPressed both go through cancelAuthentication, so they share
        // its guard.
        binding.navigationBar.setOnCancelClickListener { cancelAuthentication() }
        binding.processingViewContainer.setOnTouchListener { _, _ ->
            // Keep touches from reaching the views beneath the processing overlay.
            true // consume all touch events.
        }
    }

    /**
     * The observation is bound to the activity's lifecycle, and each observer receives the
     * activity so it can call back into it.
     */
    private fun AuthViewModel.observe(activity: Checkout3DSActivity) {
        observeLiveData(activity, uiState, StateObserver(activity))
        observeLiveData(activity, processingStatus, ProcessObserver(activity))
    }

    /**
     * Handles the visibility of the view based on the current [UiState] of the SDK.
     */
    fun handleViewState(uiState: UiState) {

        // ShowProcessing shows the overlay; ErrorState and ChallengeCompleted hide it and then run
        // their action; IdleState changes nothing.
        when (uiState) {
            is UiState.ShowProcessing ->
                with(binding) {
                    // Processing screen is not required to be shown if it is already displayed.
                    if (processingViewContainer.visibility != View.VISIBLE) {
                        // Setup the ProcessingView.
                        processingView.setSchemeLogo(uiState.config)
                        // Show or hide the ProcessingView background.
                        processingView.setBackgroundVisible(uiState.hasBackground)
                        // Update container background color
                        val backgroundColorId = if (uiState.hasBackground) {
                            // A state with a background uses the initial processing color; one
                            // without uses the challenge processing color.
                            R.color.cko_initial_processing_screen_background
                        } else {
                            R.color.cko_challenge_processing_screen_background
                        }
                        processingViewContainer.setBackgroundColor(
                            ResourcesCompat.getColor(resources, backgroundColorId, theme)
                        )
                        // Show the view.
                        processingViewContainer.visibility = View.VISIBLE
                        // Enable animations for the view.
                        startAnimation(processingView, R.anim.cko_entry_animation_grow_fade_in_center)
                        // Both entry animations start together and have no end action.
                        startAnimation(processingViewContainer, R.anim.cko_entry_animation_fade_in)
                    }
                }
            is UiState.ErrorState -> hideProcessingView(
                ErrorAction(
                    this,
                    uiState
                )
            )
            is UiState.ChallengeCompleted -> hideProcessingView(CompletionAction(this))
            is UiState.IdleState -> {}
        }
    }

    /**
     * Animate the view based on the provided resource id.
     */
    fun startAnimation(view: View, animationResourceId: Int, action: (() -> Unit)? = null) {
        // The listener runs the action, if any, only when the animation ends; a null action means
        // nothing happens at the end.
        AnimationUtils.loadAnimation(view.context, animationResourceId).apply {
            setAnimationListener(AnimationEndListener(action = action))
        }.also(view::startAnimation)
    }

    /**
     * When the overlay is visible, the action waits for the processing view's exit animation to
     * finish. The container's own fade ends separately and only hides the container. When the
     * overlay is not visible, the action runs at once.
     */
    fun hideProcessingView(action: () -> Unit) {
        if (binding.processingViewContainer.visibility == View.VISIBLE) {
            startAnimation(
                binding.processingView,
                R.anim.cko_exit_animation_shrink_fade_out_center,
                action = AnimationEndAction(action = action)
            )
            // Enable fade out animation for processing view container.
            startAnimation(binding.processingViewContainer, R.anim.cko_exit_animation_fade_out) {
                // GONE makes the visibility check in handleViewState pass again, so the next
                // ShowProcessing sets the overlay up and animates it anew.
                binding.processingViewContainer.visibility = View.GONE
            }
        } else {
            action.invoke()
        }
    }

    private fun Checkout3DSActivity.updateLocale() {
        // The new Configuration carries only the view model's locale, which updateConfiguration
        // applies to this activity's resources.
        val configuration = Configuration().apply { setLocale(viewModel.locale) }
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    override fun onBackPressed() {
        // super is not called, so the back button never closes the activity directly; it only
        // starts the guarded cancel flow.
        cancelAuthentication()
    }

    companion object
}
