/*
 * Warns guest users and offers two ways on. Signing up moves the flow to the email screen.
 * Continuing asks the view model to create an unverified user with method 4. The flLoading layer
 * follows the view model's loading flag, and every pause resets the status bar to primary_a.
 */
package com.soltator.fragments.sisu

import analytics.Analytics.Event.*
import com.soltator.views.databinding.FragmentGuestUserWarningBinding
import app.ui2.AuthScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.soltator.SingleClickListener

import soltator.web.app.R

class GuestUserWarningFragment : SisuBaseFragment() {

    private lateinit var binding: FragmentGuestUserWarningBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuestUserWarningBinding.inflate(
            inflater, null, false
        )
        super.onCreateView(inflater, container, savedInstanceState)

        return binding.root
    }

    override fun observeViewModel() = with(viewModel) {
        // Observed with the fragment itself as owner. The layer shows only for true, while null
        // and false both hide it.
        isLoadingVisible.observe(this@GuestUserWarningFragment) { isLoading ->
            binding.flLoading.visibility = if (isLoading == true) View.VISIBLE else View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so the status bar goes back to primary_a whenever this screen
        // leaves the foreground.
        activity?.let { currentActivity ->
            currentActivity.window?.statusBarColor =
                ContextCompat.getColor(currentActivity, R.color.primary_a)
        }
    }

    override fun setupListeners() {
        binding.apply {
            ivToolbarButton.setOnClickListener {
                // Delegates to the activity's own back handling rather than finishing it.
                activity?.onBackPressed()
            }

            primaryButton.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View) {
                    analytics.trackEvent(SISU_GUEST_WARNING_SCREEN_SIGNUP)
                    with(viewModel) {
                        setState(AuthScreen.EnterEmailFragment)
                    }
                }
            })

            extraButton.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View) {
                    // Show loading state and track continue event
                    viewModel.setLoading(true)
                    analytics.trackEvent(SISU_GUEST_WARNING_SCREEN_CONTINUE)

                    // Create unverified user
                    viewModel.apply {
                        // siSuMethod must be set before createUnverifiedUser so that the call sees
                        // method 4.
                        siSuMethod = 4
                        createUnverifiedUser()
                    }
                }
            })
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.trackEvent(SISU_GUEST_WARNING_SCREEN_SHOW)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
