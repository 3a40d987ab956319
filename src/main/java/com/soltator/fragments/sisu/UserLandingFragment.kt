/*
 * Runs the landing screen where the user picks how to sign in: by email, as a guest, or with one
 * of two social buttons. Email and guest taps move the shared view model to the next AuthScreen. A
 * social sign-in result arrives through the SocialSignupListener callbacks and is either forwarded
 * to startSocialSignIn or reported as a failure. Error and loading state are observed from the
 * view model for as long as the view exists.
 */
package com.soltator.fragments.sisu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import analytics.Analytics.Event.*

import app.checkout3.ClickActionHandler
import app.ui.listeners.ActionClickListener
import app.ui.IdentifiedObserver
import app.ui.ObserverDispatcher
import com.soltator.views.databinding.FragmentUserLandingBinding

import com.soltator.SingleClickListener

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import app.ui2.AuthScreen
import app.ui2.ExperimentSettings

import signup.AddressFinderController
import signup.LoadingHandler

import listeners.SocialSignupListener

@AndroidEntryPoint
class UserLandingFragment : Hilt_UserLandingFragment(), SocialSignupListener {
    lateinit var binding: FragmentUserLandingBinding
    @Inject
    lateinit var analysis: ExperimentSettings

    override fun prepareViews() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // running prepareViews again after recreation doesn't stack duplicates.
        viewModel.errorMessage.observe(viewLifecycleOwner, IdentifiedObserver(AddressFinderController(this), 8))
        viewModel.isLoadingVisible.observe(viewLifecycleOwner, ObserverDispatcher(LoadingHandler(this), 6))
    }

    override fun setupViews() {
        // The guest button is made visible here only when the experiment value matches exactly;
        // otherwise it keeps its layout visibility.
        if ("with_unverified_users" == analysis.getString("new_app_sisu"))
            binding.tvContinueAsGuest.visibility = View.VISIBLE
        binding.btnEmailContinue.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                tracker.trackEvent(SISU_START_SCREEN_CLICK_EMAIL)
                viewModel.setState(AuthScreen.EnterEmailFragment)
            }
        })

        binding.btnGoogleContinue.setOnClickListener(ActionClickListener(this, 8))

        binding.btnFbContinue.setOnClickListener(ClickActionHandler(this, 17))

        binding.tvContinueAsGuest.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                tracker.trackEvent(SISU_START_SCREEN_CLICK_GUEST)
                viewModel.setState(AuthScreen.GuestUserWarningFragment)
            }
        })

    }

    /**
     * Sign-in starts only when both token and email are non-empty; otherwise the call is dropped
     * without notice. The name comes from preferences and is empty if none is stored.
     */
    fun submitCrendentials(email: String?, token: String?) {
        val name = sharedPreferences.getString("user_name", "").toString()
        if (!token.isNullOrEmpty() && !email.isNullOrEmpty()) {
            viewModel.startSocialSignIn(3, token, email, name)
        }
    }

    override fun onGoogleSignIn(token: String?, email: String?) {
        // The callback supplies the token first, while submitCrendentials takes the email first,
        // so the arguments are swapped here on purpose.
        submitCrendentials(email, token)
    }

    override fun onSignInFailed() {
        tracker.trackEvent(
            SISU_SOCIAL_AUTH_ERROR,
            "Network",
            "Google"
        )
        // postValue lets this run off the main thread. Observers get the string later on the main
        // thread, and a newer post made before delivery replaces it.
        viewModel.stringLiveData.postValue("GOOGLE_SISU_FAILED")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserLandingBinding.inflate(inflater)
        // binding is assigned before the inherited onCreateView, which runs the view hooks that
        // use it.
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.trackEvent(SISU_START_SCREEN_SHOW)
    }
}
