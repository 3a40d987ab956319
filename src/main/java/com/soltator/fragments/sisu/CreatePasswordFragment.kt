/*
 * Collects the password step of sign-up into the shared view model and moves the flow on to the
 * user details screen. The toolbar button, the call-to-action button and the keyboard's editor
 * action all lead to submitPassword. That method either shows a blocking error for an empty field
 * or stores the password and posts the next AuthScreen. Each analytics event is chosen by whether
 * the view model reports a guest.
 */
package com.soltator.fragments.sisu

import analytics.Analytics
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.soltator.SingleClickListener
import com.soltator.models.InputFieldErrorModel
import com.soltator.views.AnimationUtils
import com.soltator.views.designcomponents.ErrorMessageType
import com.soltator.views.databinding.FragmentCreatePasswordBinding
import listeners.SafeClickListener
import app.ui2.AuthScreen
import model.hideKeyboard
import model.showKeyboard
import soltator.web.app.R

class CreatePasswordFragment: SisuBaseFragment() {

    lateinit var binding: FragmentCreatePasswordBinding

    override fun setupListeners() {
        binding.ivToolbarButton.setOnClickListener {
            submitPassword()
        }
        binding.btnCta.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                submitPassword()
            }
        })

        // Tapping the sub-header logs a change-email event and steps back to the previous screen;
        // the transparent highlight colour hides the tap highlight on the text.
        binding.tvSubHeader.addMultiOnTextClickedListener(object : SafeClickListener {
            override fun onClick(view: View) {
                analytics().trackEvent(if (viewModel().isGuest) Analytics.AnalyticsEvent.GUEST_PASSWORD_SCREEN_CHANGE_EMAIL else Analytics.AnalyticsEvent.SISU_PASSWORD_SCREEN_CHANGE_EMAIL)
                activity?.onBackPressed()
            }
        })
        binding.tvSubHeader.highlightColor = Color.TRANSPARENT
        binding.tvSubHeader.text =
            getString(R.string.creating_account_with, viewModel().validatedUserEmail)

        // Any edit clears the current error, so the empty-password message disappears as soon as
        // typing starts.
        binding.customViewPassword.binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                binding.customViewPassword.removeErrorMessages()
            }
        })

        // Returns true for every editor action, consuming it, so any IME action submits.
        binding.customViewPassword.binding.editText.setOnEditorActionListener { _, _, _ ->
            submitPassword()
            true
        }
    }

    fun submitPassword() {
        analytics().trackEvent(if (viewModel().isGuest) Analytics.AnalyticsEvent.GUEST_PASSWORD_SCREEN_CONTINUE_CLICK else Analytics.AnalyticsEvent.SISU_PASSWORD_SCREEN_CONTINUE_CLICK)

        // Only emptiness is checked here; a non-empty password of any length is accepted.
        if (binding.customViewPassword.text.isEmpty()) {
            binding.customViewPassword.enableErrorMessage(
                InputFieldErrorModel(
                    ErrorMessageType.BLOCKER,
                    getString(
                        R.string.remember_password
                    )
                )
            )
        } else {
            viewModel().password = binding.customViewPassword.text
            // postValue hands the new screen to observers asynchronously on the main thread, so
            // focus and the keyboard are cleared before any observer reacts.
            viewModel().state.postValue(AuthScreen.UserSignupDetailsFragment)
            binding.customViewPassword.clearFocus()
            activity.hideKeyboard(binding.btnCta)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a parent and bound first, so binding exists before the
        // base onCreateView runs; the base result is discarded and the binding's root is returned.
        val tempView = inflater.inflate(R.layout.fragment_create_password, null, false)
        binding = FragmentCreatePasswordBinding.bind(tempView)
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics().trackEvent(if (viewModel().isGuest) Analytics.AnalyticsEvent.GUEST_PASSWORD_SCREEN_SHOW else Analytics.AnalyticsEvent.SISU_PASSWORD_SCREEN_SHOW)

        binding.customViewPassword.requestFocus()

        // The keyboard opens after KEYBOARD_SHOW_DELAY rather than at once, and only if the
        // fragment still has a context by then.
        weakHandler.postDelayed({
            context?.showKeyboard(binding.customViewPassword.binding.editText)
        }, AnimationUtils.KEYBOARD_SHOW_DELAY)
    }

    companion object {
        const val NONE = 0
    }

}
