/*
 * Shows the email entry step of the sign-in flow. When the view appears it launches the hint
 * picker that GoogleSignInHelper builds, validates what the user types, and hands a valid address
 * to the shared view model's existence check. A picked hint comes back through signInLauncher,
 * which passes it to the helper along with the view model. Typing clears any error, and both
 * Continue and the keyboard's Done action run onContinueClicked. The view model's loading flag
 * swaps the Continue label for a loader, and its error model is mirrored onto the email field.
 */
package com.soltator.fragments.sisu

import analytics.Analytics.Event.*
import com.soltator.views.databinding.FragmentEnterEmailBinding
import app.ui2.GoogleSignInHelper
import util.KeyboardUtils
import model.ValidationUtils

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.soltator.SingleClickListener
import com.soltator.models.InputFieldErrorModel
import com.soltator.views.designcomponents.ErrorMessageType

import soltator.web.app.R

class EnterEmailFragment : SisuBaseFragment() {

    private lateinit var binding: FragmentEnterEmailBinding

    /**
     * Registered as a property initializer so it exists before the fragment starts, which the
     * Activity Result API requires. The result's data, which can be null, goes to
     * GoogleSignInHelper together with the view model.
     */
    private val signInLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            GoogleSignInHelper.getEmailAddressFromIntent(result.data, viewModel)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent and not attached, because the fragment manager adds the
        // returned root to the container itself.
        binding =
            FragmentEnterEmailBinding.inflate(inflater, null, false)
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The guest flag picks which show event is tracked, so guest and regular visits to this
        // screen are counted apart.
        analytics.trackEvent(
            if (viewModel.isGuest) GUEST_EMAIL_SCREEN_SHOW
            else SISU_EMAIL_SCREEN_SHOW
        )
        binding.customViewEmail.requestFocus()

        GoogleSignInHelper.getInstance()

        // The helper may return no intent. Then request stays null, no picker is launched, and the
        // user types the address by hand.
        val intent = GoogleSignInHelper.buildHintPickerIntent(activity)
        val request = intent?.let {
            IntentSenderRequest.Builder(it.intentSender).build()
        }

        request?.let {
            try {
                signInLauncher.launch(request)
            } catch (e: Exception) {
                e.message
            }
        }
    }

    override fun observeViewModel() = with(viewModel) {
        // A non-null email only refreshes the button from the current loading value, and a null
        // email changes nothing.
        userEmail.observe(viewLifecycleOwner) { email ->
            email?.let {
                updateLoadingState(
                    this@EnterEmailFragment,
                    viewModel.isLoadingVisible.value == true,
                    binding.holder.ctaButton
                )
            }
        }

        // A null error model means no error, so the field's messages are cleared.
        emailError.observe(viewLifecycleOwner) { errorModel ->
            if (errorModel != null) {
                binding.customViewEmail.enableErrorMessage(errorModel)
            } else {
                binding.customViewEmail.removeErrorMessages()
            }
        }
        // Null is treated the same as not loading.
        isLoadingVisible.observe(viewLifecycleOwner) { isLoading ->
            updateLoadingState(this@EnterEmailFragment, isLoading == true, binding.holder.ctaButton)
        }
    }

    override fun setupListeners() {
        binding.imageView.setOnClickListener {
            // Leaves the whole activity and reports RESULT_CANCELED to whoever started it.
            requireActivity().setResult(Activity.RESULT_CANCELED)
            requireActivity().finish()
        }

        binding.holder.ctaButton.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                onContinueClicked()
            }
        })

        with(binding.customViewEmail.binding.editText) {
            addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // Nothing to do here
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Nothing to do here
                }

                // Any edit clears a shown error, so the blocker from the last attempt does not
                // linger while the user corrects the address.
                override fun afterTextChanged(s: Editable) {
                    binding.customViewEmail.removeErrorMessages()
                }

            })

            // Only IME_ACTION_DONE is consumed by returning true. Other actions return false, so
            // their default handling still runs.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onContinueClicked()
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * The continue-click event is tracked on every attempt, valid or not. The validation-sent
     * event, the existence check, hiding the keyboard and clearing focus happen only when the text
     * passes ValidationUtils.isStringEmail. Text that fails gets a blocker error and nothing is
     * sent.
     */
    fun onContinueClicked() {
        analytics.trackEvent(
            if (viewModel.isGuest) GUEST_EMAIL_SCREEN_CONTINUE_CLICK else SISU_EMAIL_SCREEN_CONTINUE_CLICK
        )
        val validEmail = if (ValidationUtils.isStringEmail(binding.customViewEmail.text)) {
            binding.customViewEmail.removeErrorMessages()
            true
        } else {
            val errorMessage = InputFieldErrorModel(ErrorMessageType.BLOCKER, getString(R.string.invalid_email_error))
            binding.customViewEmail.enableErrorMessage(errorMessage)
            false
        }

        if (validEmail) {
            // The entered address itself is attached to this event under the "Email address" key.
            analytics.trackEvent(
                if (viewModel.isGuest) GUEST_EMAIL_SCREEN_VALIDATION_SENT else SISU_EMAIL_SCREEN_VALIDATION_SENT,
                "Email address",
                binding.customViewEmail.text
            )
            with(viewModel) {
                startCheckEmailExist(
                    binding.customViewEmail.text
                )
            }
            KeyboardUtils.hideKeyboard(activity, binding.holder.ctaButton)
            binding.customViewEmail.clearFocus()
        }
    }

    companion object {
        val DEFAULT_FLAG = 0


        /**
         * Takes the fragment explicitly because it lives in the companion object. While loading,
         * the button's label is blanked so only ctaLoader shows. Otherwise the continue_button
         * string is restored and the loader is removed from layout with GONE.
         */
        private fun updateLoadingState(fragment: EnterEmailFragment, isLoading: Boolean, button: Button) {
            with(fragment) {
                if (isLoading) {
                    button.text = ""
                    binding.holder.ctaLoader.visibility = View.VISIBLE
                } else {
                    button.text = getString(R.string.continue_button)
                    binding.holder.ctaLoader.visibility = View.GONE
                }
            }
        }
    }
}
