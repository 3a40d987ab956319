/*
 * Presents the guest start sheet, where the user continues with email, Google or Facebook, and
 * finishes the activity when the sheet is swiped hidden. Each social button registers this
 * fragment as the view model's callback before calling startSocialSignIn, and a cancelled attempt
 * falls back to the email screen. When the view model raises googleLoginRequested for this same
 * callback, GoogleSignInHelper runs the sign-in. A result with both email and name goes back into
 * startSocialSignIn with method 3.
 */
package com.soltator.fragments.sisu

import analytics.Analytics.Event.*
import com.soltator.views.databinding.FragmentGuestUserSignupBinding
import listeners.SocialSignupListener
import app.ui2.AuthScreen
import app.ui2.GoogleSignInHelper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.soltator.SingleClickListener

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class GuestUserSignupFragment : Hilt_GuestUserSignupFragment(), SocialSignupListener {

    private lateinit var binding: FragmentGuestUserSignupBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuestUserSignupBinding.inflate(
            layoutInflater, null, false
        )
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.trackEvent(GUEST_START_SCREEN_SHOW)
    }

    override fun setupListeners() {

        val emailContinueClickListener = object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                analytics.trackEvent(GUEST_START_SCREEN_CLICK_EMAIL)
                viewModel.setState(AuthScreen.EnterEmailFragment)
            }
        }
        binding.btnEmailContinue.setOnClickListener(emailContinueClickListener)

        // The callback must be set before startSocialSignIn, because observeViewModel acts only
        // when the callback is this very fragment.
        binding.btnGoogleContinue.setOnClickListener {
            analytics.trackEvent(GUEST_START_SCREEN_CLICK_GOOGLE)
            viewModel.apply {
                callback = this@GuestUserSignupFragment
                startSocialSignIn(
                    siSuMethod = 1,
                    onCancelled = { switchToEmailScreen() }
                )
            }
        }

        // Follows the same path as the Google button, but with method 2.
        binding.btnFbContinue.setOnClickListener {
            analytics.trackEvent(GUEST_START_SCREEN_CLICK_FACEBOOK)
            with(viewModel) {
                callback = this@GuestUserSignupFragment
                startSocialSignIn(
                    siSuMethod = 2,
                    onCancelled = { switchToEmailScreen() }
                )
            }
        }

        (BottomSheetBehavior.from(binding.cardView) as BottomSheetBehavior<*>).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // STATE_HIDDEN ends the whole activity, so swiping the sheet away dismisses the
            // sign-in flow.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    activity?.finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Not needed
            }
        })
    }

    /**
     * The view model asks for the Google sign-in that the Google button started; its outcome comes
     * back through onGoogleSignIn or onSignInFailed.
     */
    override fun observeViewModel() {
        // The reference check (===) means the sign-in runs only if this fragment instance is the
        // registered callback. A request made while some other callback is set is ignored here.
        viewModel.googleLoginRequested.observe(viewLifecycleOwner) { requested ->
            if (requested == true && viewModel.callback === this) {
                activity?.let { GoogleSignInHelper.getInstance().signIn(it, this) }
            }
        }
    }

    private fun switchToEmailScreen() {
        viewModel.setState(AuthScreen.EnterEmailFragment)
    }

    override fun onSignInFailed() {
        analytics.trackEvent(SISU_SOCIAL_AUTH_ERROR, "Network", "Google")
        // postValue can be called from any thread and delivers on the main thread, so this works
        // from whatever thread the helper reports on.
        viewModel.stringLiveData.postValue("GOOGLE_SISU_FAILED")
    }

    /**
     * If either email or name is null or empty, the result is dropped with no event or state
     * change. The stored user_name, empty by default, is passed along with them.
     */
    override fun onGoogleSignIn(email: String?, name: String?) {
        //Get the user name
        val userName = prefs.getString("user_name", "").toString()
        if (!email.isNullOrEmpty() && !name.isNullOrEmpty()) {
            viewModel.startSocialSignIn(3, email, name, userName)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
