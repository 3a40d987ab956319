/*
 * Drives the sign-up details screen. It prefills name and email from stored social-login
 * preferences, works out a starting country, checks the form and passes the result either to the
 * shared sign-up view model or to a background worker. setupViews fills the fields and wires every
 * listener. observeViewModel forwards non-null view-model values to handler objects that each
 * receive this fragment. The create button checks every field, asks for terms acceptance if
 * needed, and only then calls submitSignup. The view binding is assigned in onCreateView, and the
 * derived binding getters read it on each access, so any member that touches views must run after
 * that point.
 */
package com.soltator.fragments.sisu

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import analytics.Analytics
import com.soltator.views.databinding.FragmentUserSignupDetailsBinding
import com.soltator.views.databinding.LayoutButtonLoaderBinding
import com.google.gson.JsonObject
import com.soltator.LanguageHelper
import com.soltator.SingleClickListener
import com.soltator.dialogfragments.SelectCountryAndStateWithSearchDialogFragment
import com.soltator.dialogfragments.TermsAndConditionsDialogFragment
import com.soltator.models.Country
import com.soltator.models.InputFieldErrorModel
import com.soltator.views.databinding.LayoutTextFieldSpinnerBinding
import com.soltator.views.designcomponents.CustomTextInputFieldWithError
import com.soltator.views.designcomponents.ErrorMessageType
import com.soltator.workers.CreateUserWorker
import com.soltator.workers.UpdateUserPhotoWorker
import app.ui2.CountryQueries
import region.CountryDetector
import signup.CountrySelectedHandler
import signup.CtaStateObserver
import signup.PrivacyLinkClickListener
import signup.TermsAcceptedListener
import signup.TermsLinkClickListener
import signup.VisibilityObserver
import java.util.Locale
import soltator.web.app.R

class UserSignupDetailsFragment : Hilt_UserSignupDetailsFragment() {

    /**
     * Set to true in setupViews when the sign-up method is Google (3) or Facebook (2), and stays
     * false otherwise. onViewCreated reports it to analytics as "Yes" or "No".
     */
    var isPrefilled: Boolean = false
    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException,
     * and so does reading any of the three getters below, since each goes through it.
     */
    lateinit var binding: FragmentUserSignupDetailsBinding

    /**
     * Computed on every access rather than cached, so it always reflects the binding currently
     * assigned.
     */
    private val signupDetailsCtaLoaderBinding: LayoutButtonLoaderBinding
        get() = binding.layoutCta

    private val countryContainerViewBinding: LayoutTextFieldSpinnerBinding
        get() = binding.layoutCountrySpinner

    private val stateContainerViewBinding: LayoutTextFieldSpinnerBinding
        get() = binding.layoutStateSpinner

    /**
     * Takes the country code found in setupViews and passes it to the dialog under COUNTRY_KEY,
     * together with the COUNTRY selection type.
     */
    fun openCountryPicker(countryCode: String?) {
        // Both name fields lose focus first, so neither keeps its cursor or keyboard focus while
        // the dialog is open.
        val cUserFirstName = binding.customViewFirstName
        val cUserLastName = binding.customViewLastName

        (cUserFirstName as CustomTextInputFieldWithError).binding.editText.clearFocus()
        (cUserLastName as CustomTextInputFieldWithError).binding.editText.clearFocus()

        val selectionType = SelectCountryAndStateWithSearchDialogFragment.SelectionType.COUNTRY

        val fragment = SelectCountryAndStateWithSearchDialogFragment().apply {
            arguments = Bundle().apply {
                putString("COUNTRY_KEY", countryCode)
                putSerializable("SELECTION_TYPE_KEY", selectionType)
            }
        }
        // Shown through childFragmentManager, so the dialog is a child of this fragment. The class
        // simple name serves as its tag.
        fragment.show(
            childFragmentManager,
            SelectCountryAndStateWithSearchDialogFragment::class.java.simpleName
        )
    }

    /**
     * Uses the same dialog and the same steps as openCountryPicker, but with the STATE selection
     * type and no country code of its own.
     */
    fun openStatePicker() {
        val cUserFirstName = binding.customViewFirstName
        val cUserLastName = binding.customViewLastName

        (cUserFirstName as CustomTextInputFieldWithError).binding.editText.clearFocus()
        (cUserLastName as CustomTextInputFieldWithError).binding.editText.clearFocus()

        val selectionType = SelectCountryAndStateWithSearchDialogFragment.SelectionType.STATE

        val fragment = SelectCountryAndStateWithSearchDialogFragment().apply {
            arguments = Bundle().apply {
                putString("COUNTRY_KEY", "")
                putSerializable("SELECTION_TYPE_KEY", selectionType)
            }
        }
        fragment.show(
            childFragmentManager,
            SelectCountryAndStateWithSearchDialogFragment::class.java.simpleName
        )
    }

    /**
     * Switches the country spinner between its normal and error border and shows or hides the
     * error text to match. Passing true is how the create button marks a blank country.
     */
    fun setCountryError(value: Boolean) {
        if (value) {
            countryContainerViewBinding.textInputLayout.setBackgroundResource(R.drawable.rounded_white_background_smoke_border_error)
            binding.countryErrorText.visibility = View.VISIBLE
        } else {
            countryContainerViewBinding.textInputLayout.setBackgroundResource(R.drawable.rounded_white_background_smoke_border)
            binding.countryErrorText.visibility = View.GONE
        }
    }

    /**
     * Same as setCountryError, but for the state spinner and stateErrorText. It only has an effect
     * on screen while the state spinner is visible.
     */
    fun setStateError(value: Boolean) {
        if (value) {
            stateContainerViewBinding.textInputLayout.setBackgroundResource(R.drawable.rounded_white_background_smoke_border_error)
            binding.stateErrorText.visibility = View.VISIBLE
        } else {
            stateContainerViewBinding.textInputLayout.setBackgroundResource(R.drawable.rounded_white_background_smoke_border)
            binding.stateErrorText.visibility = View.GONE
        }
    }

    /**
     * Each handler is created once per call and given this fragment. Observing with
     * viewLifecycleOwner ties the subscriptions to the view's lifetime, not the fragment's.
     */
    override fun observeViewModel() {
        val countrySelectedHandler = CountrySelectedHandler(this)
        val visibilityObserver = VisibilityObserver(this)
        val ctaStateObserver = CtaStateObserver(this)
        // Null values (nothing posted yet) are skipped.
        siSuViewModel.country.observe(viewLifecycleOwner) { it?.let(countrySelectedHandler) }
        siSuViewModel.passwordValid.observe(viewLifecycleOwner) { it?.let(visibilityObserver) }
        siSuViewModel.isLoadingVisible.observe(viewLifecycleOwner) { it?.let(ctaStateObserver) }
    }

    /**
     * Fills and wires the whole form. The social-login branches copy stored profile values into
     * the fields, and the country block picks a starting country and shows the state spinner for
     * "us".
     */
    override fun setupViews() {
        binding.ivToolbarButton.setOnClickListener { activity?.onBackPressed() }

        val siSuMethod = siSuViewModel.siSuMethod

        // 3: Google sign-up, 2: Facebook sign-up
        if (siSuMethod == 3) {
            binding.tvHeader.text = getString(R.string.finish_account_creation)
            binding.tvSubHeader.text = getString(
                R.string.finish_account_creation_info_from,
                getString(R.string.string_google)
            )
            binding.tvSubHeader.visibility = View.VISIBLE
            // Email is shown but locked for social sign-up, because it comes from the provider's
            // stored profile rather than from the user.
            val customViewEmail = binding.customViewEmail
            customViewEmail.visibility = View.VISIBLE
            (customViewEmail as CustomTextInputFieldWithError).binding.textInputLayout.isEnabled = false
            isPrefilled = true

            // Each preference is only written into its field when present, so a missing key leaves
            // whatever text the field already had.
            val S_googleFirstName =
                preferences.getString("google_user_firstname", null)

            S_googleFirstName?.let {
                (binding.customViewFirstName as CustomTextInputFieldWithError).text = it
            }

            val S_googleLastName =
                preferences.getString("google_user_lastname", null)

            S_googleLastName?.let {
                (binding.customViewLastName as CustomTextInputFieldWithError).text = it
            }

            val S_googleUserName =
                preferences.getString("user_name", null)

            S_googleUserName?.let {
                (binding.customViewEmail as CustomTextInputFieldWithError).text = it
            }

            val S_googleUserProfilePicUrl =
                preferences.getString("googleplus_user_picture", null)

            // An empty or missing picture URL is skipped, so the view model is only asked to store
            // an image when there is a real URL.
            if (!S_googleUserProfilePicUrl.isNullOrEmpty()) {
                val viewModel = siSuViewModel
                viewModel.saveProfileImageInInternalStorage(S_googleUserProfilePicUrl)
            }
        } else if (siSuViewModel.siSuMethod == 2) {
            binding.tvHeader.text = getString(R.string.finish_account_creation)
            binding.tvSubHeader.text = getString(
                R.string.finish_account_creation_info_from,
                getString(R.string.string_fb)
            )
            binding.tvSubHeader.visibility = View.VISIBLE
            binding.customViewEmail.visibility = View.VISIBLE
            (binding.customViewEmail as CustomTextInputFieldWithError).binding.textInputLayout.isEnabled = false
            isPrefilled = true

            // The Facebook branch mirrors the Google branch field for field, reading the
            // facebook_* preference keys instead.
            val S_facebookFirstName =
                preferences.getString("facebook_user_name", null)

            S_facebookFirstName?.let {
                (binding.customViewFirstName as CustomTextInputFieldWithError).text = it
            }

            val S_facebookLastName =
                preferences.getString("facebook_user_lastname", null)

            S_facebookLastName?.let {
                (binding.customViewLastName as CustomTextInputFieldWithError).text = it
            }

            val S_facebookUserName =
                preferences.getString("facebook_email", null)

            S_facebookUserName?.let {
                (binding.customViewEmail as CustomTextInputFieldWithError).text = it
            }

            val S_facebookUserProfilePicUrl =
                preferences.getString("facebook_user_picture", null)

            if (!S_facebookUserProfilePicUrl.isNullOrEmpty()) {
                val viewModel = siSuViewModel
                viewModel.saveProfileImageInInternalStorage(S_facebookUserProfilePicUrl)
            }
        }

        // Runs for every sign-up method, including plain email sign-up that matches neither branch
        // above.
        countryContainerViewBinding.textInputLayout.hint = getString(R.string.country)

        // SIM country first, then the detected country, then the system locale
        val telephonyManager =
            requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val countryCode = if (telephonyManager != null && telephonyManager.simCountryIso.isNotEmpty()) {
            telephonyManager.simCountryIso
        } else {
            // Example: with no SIM ISO, a detector result of "" and a system locale of en_US, the
            // code becomes "us". That makes the state spinner visible and loads states for "us".
            // The detector and locale results are lowercased; the SIM value is used exactly as
            // returned.
            var fallbackCode = CountryDetector.getCountryCode().lowercase(Locale.ROOT)
            // The locale list is checked for emptiness first, because get(0) on an empty list
            // would throw.
            if (TextUtils.isEmpty(fallbackCode) && !Resources.getSystem().configuration.locales.isEmpty()) {
                fallbackCode = Resources.getSystem().configuration.locales.get(0).country
                    .lowercase(Locale.ROOT)
            }
            fallbackCode
        }

        // If every source comes back empty, no country is set, no states are loaded and the state
        // spinner stays hidden. The country field then shows whatever CountryQueries returns for
        // an empty code.
        if (countryCode.isNotEmpty()) {
            // Setting the value here also reaches CountrySelectedHandler through the observer in
            // observeViewModel, once that observer is registered.
            siSuViewModel.country.value = Country(countryCode, countryCode, "")
            siSuViewModel.loadStates(countryCode)
            // The state spinner is only turned on here for "us". The create button checks state
            // only while this container is visible.
            if (countryCode == "us") {
                stateContainerViewBinding.clParent.visibility = View.VISIBLE
            }
        }

        countryContainerViewBinding.editTextSpinner.contentDescription =
            getString(R.string.country)
        countryContainerViewBinding.editTextSpinner.setText(
            CountryQueries.getCountryNameByCode(countryCode)
        )

        // Both the text field and the dropdown icon open the country picker. SingleClickListener
        // wraps each click. The lambda captures the code found in setupViews, not any later
        // selection.
        countryContainerViewBinding.editTextSpinner.setOnClickListener(
            object : SingleClickListener() {
                override fun onSingleClick(v: View) = openCountryPicker(countryCode)
            }
        )
        countryContainerViewBinding.ivDropdown.setOnClickListener(
            object : SingleClickListener() {
                override fun onSingleClick(v: View) = openCountryPicker(countryCode)
            }
        )

        stateContainerViewBinding.textInputLayout.hint = getString(R.string.state)
        stateContainerViewBinding.editTextSpinner.contentDescription =
            getString(R.string.state)

        stateContainerViewBinding.editTextSpinner.setOnClickListener(
            object : SingleClickListener() {
                override fun onSingleClick(v: View) = openStatePicker()
            }
        )
        stateContainerViewBinding.ivDropdown.setOnClickListener(
            object : SingleClickListener() {
                override fun onSingleClick(v: View) = openStatePicker()
            }
        )

        // When the content container takes focus, the soft keyboard is hidden using that view's
        // window token.
        binding.clContent.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus) {
                val inputMethodManager =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }

        (binding.customViewFirstName as CustomTextInputFieldWithError).binding.editText
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Clears the first-name error on every edit, so a blank-name error disappears as
                // soon as the user types.
                override fun afterTextChanged(s: Editable) {
                    (binding.customViewFirstName as CustomTextInputFieldWithError)
                        .removeErrorMessages()
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })

        (binding.customViewFirstName as CustomTextInputFieldWithError).binding.editText
            .onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    (binding.customViewFirstName as CustomTextInputFieldWithError)
                        .removeErrorMessages()
                }
            }

        (binding.customViewLastName as CustomTextInputFieldWithError).binding.editText
            .setOnFocusChangeListener(View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    (binding.customViewLastName as CustomTextInputFieldWithError)
                        .removeErrorMessages()
                }
            })

        (binding.customViewLastName as CustomTextInputFieldWithError).binding.editText
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Clears the last-name error on every edit, matching the first-name watcher.
                override fun afterTextChanged(s: Editable) {
                    (binding.customViewLastName as CustomTextInputFieldWithError)
                        .removeErrorMessages()
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })

        signupDetailsCtaLoaderBinding.ctaButton.setText(R.string.create_my_account)
        // Every check runs without returning early, so all blank fields show their errors on the
        // same tap.
        signupDetailsCtaLoaderBinding.ctaButton.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View) {
                val isGuest = siSuViewModel.isGuest
                analyticsController.trackEvent(
                    if (isGuest)
                        Analytics.AnalyticsEvent.GUEST_SIGNUP_DETAILS_CREATE_CLICK
                    else
                        Analytics.AnalyticsEvent.SISU_SIGNUP_DETAILS_CREATE_CLICK
                )

                // Starts true, and any failed check sets it to false. It is never set back to true
                // within the same tap.
                var isValid = true

                // validate first name
                val firstName = (binding.customViewFirstName as CustomTextInputFieldWithError).text
                // isBlank treats whitespace-only input such as "  " as missing, so it fails just
                // like an empty field.
                if (firstName.isBlank()) {
                    (binding.customViewFirstName).enableErrorMessage(
                        InputFieldErrorModel(
                            ErrorMessageType.BLOCKER,
                            getString(R.string.remember_first_name)
                        )
                    )
                    isValid = false
                }

                // validate last name
                val lastName = (binding.customViewLastName as CustomTextInputFieldWithError).text
                if (lastName.isBlank()) {
                    (binding.customViewLastName).enableErrorMessage(
                        InputFieldErrorModel(
                            ErrorMessageType.BLOCKER,
                            getString(R.string.remember_last_name)
                        )
                    )
                    isValid = false
                }

                // validate country
                val country = countryContainerViewBinding.editTextSpinner.text
                // Checks the displayed country name, not the view model's country. A blank name
                // from CountryQueries therefore counts as no country.
                if (country.isBlank()) {
                    setCountryError(true)
                    isValid = false
                }

                // validate state
                if (stateContainerViewBinding.clParent.visibility == View.VISIBLE) {
                    val state = stateContainerViewBinding.editTextSpinner.text
                    if (state.isBlank()) {
                        setStateError(true)
                        isValid = false
                    }
                }

                // validate terms and conditions
                if (!binding.switchTnc.isChecked && isValid && activity != null) {
                    // open terms and conditions dialog if user has not yet accepted TnC
                    val termsAndConditionsDialogFragment = TermsAndConditionsDialogFragment()
                    // The listener gets this fragment, so acceptance in the dialog can be handled
                    // here. The dialog is shown on parentFragmentManager, unlike the pickers.
                    termsAndConditionsDialogFragment.listener = TermsAcceptedListener(this@UserSignupDetailsFragment)
                    termsAndConditionsDialogFragment.show(
                        parentFragmentManager,
                        TermsAndConditionsDialogFragment::class.java.simpleName
                    )
                }

                // submit if all fields are valid and user has accepted TnC
                if (binding.switchTnc.isChecked && isValid) {
                    submitSignup()
                }
            }
        })

        // Existing link listeners are cleared before the terms and privacy listeners are added, so
        // running setupViews again does not stack duplicate handlers.
        binding.tvTnc.resetMultiOnTextClickedListener()
        binding.tvTnc.addMultiOnTextClickedListener(
            TermsLinkClickListener(this@UserSignupDetailsFragment)
        )
        binding.tvTnc.addMultiOnTextClickedListener(
            PrivacyLinkClickListener(this@UserSignupDetailsFragment)
        )

        // A transparent highlight stops the tapped link text from flashing a colored background.
        binding.tvTnc.highlightColor = Color.TRANSPARENT
        binding.tvTnc.text =
            getString(R.string.i_agree_to_terms_amp_conditions_and_privacy_policy)
    }

    fun submitSignup() {
        // Loading is switched on before the app.ui.AppUtils.isNetworkConnected() check, so it is also on when the
        // NO_INTERNET_SIGN_UP path is taken.
        siSuViewModel.setLoading(true)

        val viewModel = siSuViewModel
        // Name and marketing choice are read once here, so both the guest request and the worker
        // call use the same values.
        val firstName = binding.customViewFirstName.text
        val lastName = binding.customViewLastName.text
        val subscribeMe = binding.switchMarketing.isChecked

        if (app.ui.AppUtils.isNetworkConnected()) {
            val isGuest = viewModel.isGuest
            val countryLiveData = viewModel.country
            // Guests are created directly through the view model with a JSON body. Non-guests go
            // through CreateUserWorker, which also receives the device language.
            if (isGuest){
                val requestBody =  JsonObject().apply {
                    addProperty("email",viewModel.validatedUserEmail)
                    // A null password is sent as an empty string instead of being left out.
                    addProperty("password",viewModel.password ?: "")
                    addProperty("first_name",firstName)
                    addProperty("last_name",lastName)
                    addProperty("subscribe_me",subscribeMe)
                    val address = JsonObject().apply {
                        // With Gson, a null country code or state is stored as JSON null, so the
                        // address object always has both keys.
                        addProperty("country",countryLiveData.value?.code)
                        addProperty("state",countryLiveData.value?.state)
                    }
                    add("address",address)
                    // The photo is only added when photoUri is set. The path is taken from the
                    // URI's string form and decoded into a bitmap before encoding.
                    viewModel.photoUri?.let {
                        val imageBitmap = BitmapFactory.decodeFile(it.toString())
                        addProperty("image",UpdateUserPhotoWorker.encodeBitmap(imageBitmap))
                    }
                }
                viewModel.createUser(requestBody)
            } else {
                // email, password, first and last name, photo, state, country, locale, subscribe
                CreateUserWorker.enqueueCreateUser(
                    viewModel.validatedUserEmail,
                    viewModel.password ?: "",
                    firstName,
                    lastName,
                    viewModel.photoUri,
                    countryLiveData.value?.state,
                    countryLiveData.value?.code ,
                    LanguageHelper.getDeviceLanguage(),
                    subscribeMe
                )
            }
        } else {
            // When app.ui.AppUtils.isNetworkConnected() is false, nothing is sent and NO_INTERNET_SIGN_UP is posted for
            // observers of pendingSignInAction.
            viewModel.stringLiveData.postValue("NO_INTERNET_SIGN_UP")
        }
    }

    /**
     * Sends the screen-show event, with guest or normal sign-up decided by isGuest, and a
     * "Prefilled" property taken from isPrefilled at this moment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsController.trackEvent(
            if (siSuViewModel.isGuest)
                                                         Analytics.AnalyticsEvent.GUEST_SIGNUP_DETAILS_SCREEN_SHOW
                                                    else
                                                         Analytics.AnalyticsEvent.SISU_SIGNUP_DETAILS_SCREEN_SHOW,
            "Prefilled",
            if (isPrefilled) "Yes" else "No",
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a parent and then bound. binding is assigned before
        // super.onCreateView runs, so it is already initialized when the superclass method
        // executes.
        binding = FragmentUserSignupDetailsBinding.bind(inflater.inflate(R.layout.fragment_user_signup_details,null,false))
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    /**
     * While loading, the button text is cleared and the loader inside the same layout is shown.
     * Otherwise the "create my account" label returns and the loader is hidden.
     */
    fun setCreateButtonLoading(isLoading: Boolean, cta: Button) {
        if (isLoading) {
            cta.text = ""
            signupDetailsCtaLoaderBinding.ctaLoader.visibility = View.VISIBLE
        } else {
            cta.text = getString(R.string.create_my_account)
            signupDetailsCtaLoaderBinding.ctaLoader.visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
