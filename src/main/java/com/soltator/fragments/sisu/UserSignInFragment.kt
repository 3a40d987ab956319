/*
 * Runs an email-and-password sign-in screen with social and magic-link options, passing user
 * actions to a shared view model and reacting to its LiveData outputs. initViews wires the field
 * watchers and click handlers. The log-in button checks the input locally, then either has the
 * view model re-validate a changed email or calls signIn at once. Results come back through
 * observeViewModel: emailValid leads to signIn, passwordError and invalidCredentialsMessage set
 * field errors, failedAttempts can open the help sheet, and isLoadingVisible swaps the button
 * label for a loader. The help sheet is also scheduled one minute after the view is created, and
 * showNeedHelpDialog keeps a second visible copy from stacking.
 */
package com.soltator.fragments.sisu

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import com.soltator.SingleClickListener
import com.soltator.models.InputFieldErrorModel
import com.soltator.views.designcomponents.CustomGenericBottomSheetDialogFragment
import com.soltator.views.designcomponents.ErrorMessageType
import com.soltator.workers.ConnectedWorker
import com.soltator.workers.NewPasswordWorker
import analytics.Analytics
import com.soltator.views.databinding.FragmentSignInBinding
import app.chat.launch.SalesforceCaseHelper
import app.ui2.AuthScreen
import app.ui2.GoogleSignInHelper
import model.hideKeyboard
import model.isStringEmail
import listeners.SocialSignupListener
import soltator.web.app.R

class UserSignInFragment(
) : Hilt_UserSignInFragment(), SocialSignupListener {

    /**
     * Assigned in onCreateView before the superclass call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSignInBinding
    /**
     * Stays unset until the first showNeedHelpDialog call gets past its guard, and is replaced
     * with a new instance on each later such call, hence the isInitialized check.
     */
    lateinit var needHelpBottomSheetDialog: CustomGenericBottomSheetDialogFragment

    /**
     * Sets up the input fields and click listeners of the sign-in screen.
     */
    override fun initViews() {
        // Prefills the field with the email the view model last accepted, so the log-in button can
        // skip re-validation when the user leaves it unchanged.
        binding.customViewEmail.text = viewModel().validatedUserEmail
        binding.customViewEmail.binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable) {
                // Any edit clears a shown email error, so a stale blocker message does not stay
                // while the user types; the password watcher below does the same for its own
                // field.
                binding.customViewEmail.removeErrorMessages()
            }
        })

        binding.customViewPassword.binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable) {
                binding.customViewPassword.removeErrorMessages()
            }
        })

        // OR-ing keeps the paint flags already set and only adds underlining.
        binding.magicLinkText.paintFlags =
            binding.magicLinkText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        if (viewModel().isGuest) {
            // Guests get no magic-link entry point; its click handler below is still attached but
            // the view cannot be tapped while gone.
            binding.magicLinkText.visibility = View.GONE
        }
        binding.facebookButton.setOnClickListener { onFacebookConnectClick() }
        binding.googleButton.setOnClickListener { onGoogleConnectClick() }
        (binding.ctaBinding.ctaButton as Button).setText(R.string.log_in)
        (binding.ctaBinding.ctaButton as Button).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View) {
                tracker().track(
                    if (viewModel().isGuest) Analytics.AnalyticsEvent.GUEST_LOGIN_SCREEN_LOGIN_CLICK
                    else Analytics.AnalyticsEvent.SISU_LOGIN_SCREEN_LOGIN_CLICK
                )
                // Checks run in order, and only the first failing field gets an error: a malformed
                // email plus an empty password shows just the email error.
                if (!binding.customViewEmail.text.isStringEmail()) {
                    binding.customViewEmail.enableErrorMessage(
                        InputFieldErrorModel(
                            ErrorMessageType.BLOCKER,
                            getString(R.string.invalid_email_error)
                        )
                    )
                } else if (binding.customViewPassword.text.isEmpty()) {
                    binding.customViewPassword.enableErrorMessage(
                        InputFieldErrorModel(
                            ErrorMessageType.BLOCKER,
                            getString(
                                R.string.remember_password_input
                            )
                        )
                    )
                } else {
                    // A changed email defers sign-in. Loading is shown, and validateEmail's answer
                    // arrives through emailValid, whose observer onEmailValidated calls signIn
                    // only when it is true. An unchanged email signs in straight away.
                    if (binding.customViewEmail.text != viewModel().validatedUserEmail) {
                        viewModel().setLoading(true)
                        viewModel().validateEmail(binding.customViewEmail.text, "UserSignInFragment")
                    } else {
                        binding.customViewPassword.clearFocus()
                        binding.customViewEmail.clearFocus()
                        signIn()
                    }
                }
            }
        })
        binding.magicLinkText.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View) {
                tracker().track(
                    if (viewModel().isGuest) Analytics.AnalyticsEvent.GUEST_LOGIN_SCREEN_MAGIC_LINK_CLICK
                    else Analytics.AnalyticsEvent.SISU_LOGIN_SCREEN_MAGIC_LINK_CLICK
                )
                // A magic link needs only a well-formed email; the password field is not checked
                // on this path.
                if (!binding.customViewEmail.text.isStringEmail()) {
                    binding.customViewEmail.enableErrorMessage(
                        InputFieldErrorModel(
                            ErrorMessageType.BLOCKER,
                            getString(R.string.invalid_email_error)
                        )
                    )
                } else {
                    // Without a network no work is enqueued and no navigation happens; NO_INTERNET
                    // is posted to stringLiveData instead.
                    if (app.ui.AppUtils.isNetworkConnected()) {
                        binding.customViewPassword.clearFocus()
                        binding.customViewEmail.clearFocus()
                        hideKeyboard(activity, binding.customViewEmail.binding.editText)
                        // Stores the typed email as validated, so a later initViews prefills it
                        // and a log-in with the same email skips validateEmail.
                        viewModel().validatedUserEmail = binding.customViewEmail.text
                        val inputData = Data.Builder().putString("email", viewModel().validatedUserEmail).build()
                        // The request is passed under the fixed name NewPasswordWorker with
                        // REPLACE, so a repeat tap competes with the earlier request by that name
                        // instead of adding a separate one.
                        ConnectedWorker.enqueue(
                            "NewPasswordWorker",
                            inputData,
                            NewPasswordWorker::class.java,
                            ExistingWorkPolicy.REPLACE
                        )
                        // Moves to the magic-link screen right after enqueueing, without waiting
                        // for the worker's result.
                        viewModel().setState(AuthScreen.MagicLinkFragment)
                    } else {
                        viewModel().stringLiveData.postValue("NO_INTERNET")
                    }
                }
            }
        })
        binding.toolbarButton.setOnClickListener { onBackPress() }
        // The keyboard is hidden whenever the content container takes focus.
        binding.contentLayout.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus) {
                hideKeyboard(activity, v)
            }
        }
    }

    fun onBackPress() {
        // Does nothing when the fragment has no activity.
        activity?.onBackPressed()
    }

    /**
     * Starts the Facebook login, which the hosting activity runs. Without a network only
     * NO_INTERNET is posted.
     */
    fun onFacebookConnectClick() {
        tracker().track(
            if (viewModel().isGuest) Analytics.AnalyticsEvent.GUEST_LOGIN_SCREEN_FB_CLICK
            else Analytics.AnalyticsEvent.SISU_LOGIN_SCREEN_FB_CLICK
        )
        if (app.ui.AppUtils.isNetworkConnected()) {
            viewModel().setLoading(true)
            // Loading stays on until some observer turns it off; in this fragment only
            // onPasswordError, onEmailValidated with a non-true value and
            // handleInvalidCredentialsError clear it.
            viewModel().facebookLoginRequested.postValue(true)
        } else {
            viewModel().stringLiveData.postValue("NO_INTERNET")
        }
    }

    /**
     * Starts the Google sign-in; its outcome comes back through onGoogleSignIn or onSignInFailed.
     */
    fun onGoogleConnectClick() {
        tracker().track(
            if (viewModel().isGuest) Analytics.AnalyticsEvent.GUEST_LOGIN_SCREEN_GOOGLE_CLICK
            else Analytics.AnalyticsEvent.SISU_LOGIN_SCREEN_GOOGLE_CLICK
        )
        if (app.ui.AppUtils.isNetworkConnected()) {
            viewModel().setLoading(true)
            // The fragment itself is passed as the SocialSignupListener that receives the result.
            activity?.let { GoogleSignInHelper.getInstance().signIn(it, this) }
        } else {
            viewModel().stringLiveData.postValue("NO_INTERNET")
        }
    }

    /**
     * An email set elsewhere (the hint picker, a social account) fills the email field.
     */
    fun onEmailChanged(email: String?) {
        // Skipping identical text avoids a rewrite that would fire the email watcher and wipe a
        // shown error; null or empty values leave the field as it is.
        if (!email.isNullOrEmpty() && email != binding.customViewEmail.text) {
            binding.customViewEmail.text = email
        }
    }

    /**
     * A null error clears any shown password error, and loading is switched off in both cases.
     */
    fun onPasswordError(error: InputFieldErrorModel?) {
        viewModel().setLoading(false)
        if (error != null) {
            binding.customViewPassword.enableErrorMessage(error)
        } else {
            binding.customViewPassword.removeErrorMessages()
        }
    }

    /**
     * The typed email, which differed from the validated one, passed validation: sign in with it.
     */
    fun onEmailValidated(valid: Boolean?) {
        // Null counts as false: loading is switched off and no sign-in starts.
        if (valid == true) {
            binding.customViewPassword.clearFocus()
            binding.customViewEmail.clearFocus()
            signIn()
        } else {
            viewModel().setLoading(false)
        }
    }

    fun handleInvalidCredentialsError(message: String?) {
        viewModel().setLoading(false)
        binding.customViewPassword.enableErrorMessage(
            InputFieldErrorModel(
                ErrorMessageType.BLOCKER,
                message ?: getString(R.string.remember_password_input)
            )
        )
    }

    /**
     * From the third failed attempt on, help is offered.
     */
    fun handleFailedAttempts(failedAttempts: Int?) {
        // Null never opens help. With the limit of 3, a count of 2 does nothing, while 3 or more
        // opens the sheet, subject to its visibility guard.
        if (failedAttempts != null && failedAttempts >= MAX_FAILED_ATTEMPTS) {
            showNeedHelpDialog()
        }
    }

    /**
     * While loading, the log-in text gives way to the loader.
     */
    fun showProgressLoading(isLoading: Boolean?) {
        val button = binding.ctaBinding.ctaButton
        // Null is treated as not loading, so the label comes back.
        if (isLoading == true) {
            button.text = ""
            binding.ctaBinding.ctaLoader.visibility = View.VISIBLE
        } else {
            button.setText(R.string.log_in)
            binding.ctaBinding.ctaLoader.visibility = View.GONE
        }
    }

    fun showNeedHelpDialog() {
        // The early return lets the one-minute timer and the failed-attempt observer both call
        // this without stacking sheets; after the sheet is dismissed, the next call builds a fresh
        // one.
        if (::needHelpBottomSheetDialog.isInitialized && needHelpBottomSheetDialog.isVisible) return
        hideKeyboard(activity, binding.customViewEmail.binding.editText)
        val title = getString(R.string.need_help)
        val description = getString(R.string.contact_support_if_in_trouble)
        val secondaryCta = getString(R.string.contact_support)
        needHelpBottomSheetDialog = CustomGenericBottomSheetDialogFragment.newInstance(
            title,
            description,
            ctaText = secondaryCta
        )
        needHelpBottomSheetDialog.setListener(object : CustomGenericBottomSheetDialogFragment.IHelper {
            override fun onCtaClick() {
                tracker().track(
                    if (viewModel().isGuest) Analytics.AnalyticsEvent.GUEST_NEED_HELP_POPUP_CONTACT_SUPPORT
                    else Analytics.AnalyticsEvent.SISU_NEED_HELP_POPUP_CONTACT_SUPPORT
                )
                // requireActivity throws if the fragment is detached when the support button is
                // tapped.
                SalesforceCaseHelper.startSupportForm(requireActivity(), null)
            }
        })
        // With no activity the sheet is built but never shown.
        activity?.supportFragmentManager?.let {
            needHelpBottomSheetDialog.show(
                it,
                CustomGenericBottomSheetDialogFragment.TAG
            )
        }
        // The popup event is tracked even when the sheet could not be shown for lack of an
        // activity.
        tracker().track(
            if (viewModel().isGuest) Analytics.AnalyticsEvent.GUEST_NEED_HELP_POPUP
            else Analytics.AnalyticsEvent.SISU_NEED_HELP_POPUP
        )
    }

    fun signIn() {
        // Loading is switched on before the request; the view model's outputs and their observers
        // switch it off.
        viewModel().setLoading(true)
        hideKeyboard(activity, binding.customViewPassword.binding.editText)
        viewModel().signInUser(binding.customViewEmail.text, binding.customViewPassword.text)
    }

    override fun onGoogleSignIn(socialId: String?, token: String?) {
        // The stored user name is read with an empty default and sent along with the social
        // credentials.
        val name = preferences().getString("user_name", "").toString()

        // Both the social id and the token must be non-empty; otherwise the callback has no
        // effect.
        if (!socialId.isNullOrEmpty() && !token.isNullOrEmpty()) {
            viewModel().startSocialSignIn(
                3,
                socialId,
                token,
                name
            )
        }
    }

    override fun onSignInFailed() {
        // Records a social-auth error with "Network" and "Google" as extra arguments before
        // posting GOOGLE_SISU_FAILED for the screen's observers.
        tracker().track(
            Analytics.AnalyticsEvent.SISU_SOCIAL_AUTH_ERROR,
            "Network",
            "Google"
        )

        viewModel().stringLiveData.postValue("GOOGLE_SISU_FAILED")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is assigned before super.onCreateView runs, so anything the superclass
        // starts from there can already use it.
        binding = FragmentSignInBinding.inflate(inflater)
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker().track(
            if (viewModel().isGuest) Analytics.AnalyticsEvent.GUEST_LOGIN_SCREEN_SHOW
            else Analytics.AnalyticsEvent.SISU_LOGIN_SCREEN_SHOW
        )
        // Offer help after one minute on this screen
        weakHandler.postDelayed({
            showNeedHelpDialog()
        }, 60000L)
    }

    override fun observeViewModel() {
        // Each LiveData is sent to its handler through a member reference; observers bound to
        // viewLifecycleOwner stop when the view is destroyed.
        viewModel().userEmail.observe(viewLifecycleOwner, ::onEmailChanged)
        viewModel().passwordError.observe(viewLifecycleOwner, ::onPasswordError)
        viewModel().emailValid.observe(viewLifecycleOwner, ::onEmailValidated)
        viewModel().invalidCredentialsMessage.observe(
            viewLifecycleOwner,
            ::handleInvalidCredentialsError
        )
        viewModel().failedAttempts.observe(viewLifecycleOwner, ::handleFailedAttempts)
        viewModel().isLoadingVisible.observe(this, ::showProgressLoading)
    }

    companion object {
        const val INITIAL_VALUE = 0
        /**
         * Compared with >= in handleFailedAttempts, so the third failure and every later one
         * qualify.
         */
        const val MAX_FAILED_ATTEMPTS = 3
    }
}
