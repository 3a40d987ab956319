/*
 * Routes one click to a single branch chosen by the integer action fixed at construction. Each
 * branch casts the stored target to the screen, fragment, adapter or widget that action expects,
 * then calls into it. Actions 0 and 1 carry most of the logic: they check the billing or delivery
 * form, show field errors, and then either submit directly or send the address for server-side
 * checking before confirmation. The remaining branches are short: they track an event, dismiss a
 * dialog, request a permission again or open settings, start an activity, or forward to a
 * listener. The handler itself holds only its two constructor values; all other state lives in the
 * targets.
 */
package app.checkout3

import app.ui.AccountSwitchCallback
import app.elbevik.ui.BaseDetailActivity
import app.elbevik.ui.MixedCaseCheckoutActivity
import app.checkout4.AddressFormManager
import app.checkout4.IcePackPresenter
import app.checkout4.PaymentAddressSection
import analytics.Analytics
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.DiffUtil
import app.checkout.ValidateAddressCoroutine
import com.google.android.material.chip.Chip
import app.ui2.Result
import com.soltator.jsonModels.address.FieldError
import com.soltator.activities.CellarListActivity
import com.soltator.checkout.R
import com.soltator.checkout.activities.DeliveryAddressActivity2
import com.soltator.checkout.activities.DeliveryInstructionsActivityWithBottomSheetBehaviour
import com.soltator.checkout.activities.FinalDeliveryAddressConfirmationActivity
import com.soltator.checkout.activities.OrderSummaryBaseActivity
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity
import com.soltator.dialogfragments.ChangeAccountDialogFragment
import com.soltator.dialogfragments.SelectCountryAndStateWithSearchDialogFragment
import com.soltator.fragments.FilterTypeFragment
import com.soltator.fragments.MediaStoreFragment
import com.soltator.fragments.ProfileAdapter
import com.soltator.fragments.ProfileFragment2
import com.soltator.fragments.QuantityPickerBottomSheet
import com.soltator.fragments.StoryCaptureCameraFragment
import com.soltator.fragments.SoltatorLogoGameFragment
import com.soltator.fragments.sisu.UserLandingFragment
import com.soltator.fragments.sisu.UserSignInFragment
import com.soltator.fragments.sisu.UserSignupDetailsFragment
import com.soltator.fragments.takeover.DealSubscribeFragment
import com.soltator.fragments.takeover.WinePromoFragment
import com.soltator.elbevik.ShoppingCartsOverviewFragment
import com.soltator.elbevik.activities.BoxedContentActivity
import com.soltator.elbevik.activities.GrapeDetailActivity
import com.soltator.settings.PrivacySettingsActivity
import com.soltator.views.SoltatorLogoTextureView
import com.soltator.views.designcomponents.CustomTextInputFieldWithError
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.ui.listeners.ConfirmationDialogFragment
import app.ui.listeners.LazyGroupDialog
import app.friends.adapters.FollowersItemAdapter
import activityfeed.OnboardingAdapter
import java.util.ArrayList
import app.checkout2.PaymentMethod2
import app.dispatch4.PermissionCompat
import app.locationpicker.LocationPickerMapFragment
import app.ui2.CartManager
import app.ui2.GoogleSignInHelper
import util.KeyboardUtils

/**
 * Pairs one action code with the object it acts on; both are fixed when the listener is built. The
 * target must have the type its branch casts to, because every branch uses a plain as cast, which
 * throws ClassCastException for any other type.
 */
class ClickActionHandler(val target: Any, val action: Int) :
    View.OnClickListener {
    /**
     * The clicked view is never read; the result depends only on target and action. This runs as
     * an ordinary click callback on the main thread, so the view and UI calls below need no thread
     * switch.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Billing step: hides the keyboard, checks the card fields, then either submits or
                // sends the billing address for validation.
                val billingAddressActivity = target as BillingAddressActivity2
                // Context.INPUT_METHOD_SERVICE with HIDE_NOT_ALWAYS. A null focus makes
                // the !! throw, and the empty catch lets validation go on with the keyboard still
                // up.
                try {
                    (billingAddressActivity.getSystemService("input_method") as InputMethodManager?)!!.hideSoftInputFromWindow(
                        billingAddressActivity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                    )
                } catch (unused: Exception) {
                }
                // z becomes true as soon as any card field fails. It then blocks both the direct
                // submit and the address path below, so a bad card only shows errors and nothing
                // is sent.
                var z = false
                // Card fields are only validated while the card form is shown
                if (billingAddressActivity.binding.creditCardContainer.visibility == View.VISIBLE && billingAddressActivity.binding.inputCreditCardContainer.visibility == View.VISIBLE) {
                    // A missing card number edit text counts as valid, so it leaves z false.
                    val cardInputWidget = billingAddressActivity.binding.cardNumberLayout
                    if (cardInputWidget.cardNumberEditText == null || cardInputWidget.cardNumberEditText!!.isCardNumberValid) {
                        z = false
                    } else {
                        // Null, empty or blank input gets the required message; non-blank text
                        // that fails the validity check, such as a partly typed number, gets the
                        // invalid message. Both messages use the card error icon.
                        val numberText = cardInputWidget.cardNumberEditText?.text
                        if (numberText == null || numberText.isBlank()) {
                            AddressFormManager.showErrorWithIcon(
                                cardInputWidget.context,
                                cardInputWidget,
                                cardInputWidget.resources.getString(R.string.required),
                                R.drawable.ic_payment_card_error
                            )
                        } else if (cardInputWidget.cardNumberEditText != null && !cardInputWidget.cardNumberEditText!!.isCardNumberValid) {
                            AddressFormManager.showErrorWithIcon(
                                cardInputWidget.context,
                                cardInputWidget,
                                cardInputWidget.resources.getString(R.string.invalid),
                                R.drawable.ic_payment_card_error
                            )
                        }
                        if (cardInputWidget.cardNumberEditText != null) {
                            // Also flags the card number field itself to show its error state, in
                            // addition to the message on the layout.
                            cardInputWidget.cardNumberEditText!!.shouldShowError = true
                        }
                        z = true
                    }
                    // Expiry is checked only when its edit text exists; a missing one is skipped
                    // and cannot set z.
                    if (billingAddressActivity.binding.expiryLayout.expiryEditText != null && !billingAddressActivity.binding.expiryLayout.expiryEditText!!.isDateValid) {
                        val expiryDateInputLayout = billingAddressActivity.binding.expiryLayout
                        val expiryText = expiryDateInputLayout.expiryEditText?.text
                        // Zero-length text gives the required message and anything else gives
                        // invalid; unlike the card number, the expiry error has no icon.
                        if (expiryText == null || expiryText.length == 0) {
                            AddressFormManager.showError(
                                expiryDateInputLayout.context,
                                expiryDateInputLayout,
                                expiryDateInputLayout.resources.getString(R.string.required)
                            )
                        } else if (expiryDateInputLayout.expiryEditText != null && !expiryDateInputLayout.expiryEditText!!.isDateValid) {
                            AddressFormManager.showError(
                                expiryDateInputLayout.context,
                                expiryDateInputLayout,
                                expiryDateInputLayout.resources.getString(R.string.invalid)
                            )
                        }
                        z = true
                    }
                    // The CVC is judged against the brand that getBrand() reports for the entered
                    // number, so the same digits can pass for one brand and fail for another.
                    if (billingAddressActivity.binding.cvcLayout.cvcEditText != null) {
                        val cvcLayout = billingAddressActivity.binding.cvcLayout
                        val cardBrand = billingAddressActivity.binding.cardNumberLayout.getBrand()
                        val cvcText = cvcLayout.cvcEditText?.text
                        var validCvc = false
                        // validCvc stays false for null or empty text, which sends that case into
                        // the required-error branch below.
                        if (cvcText != null && cvcText.length != 0) {
                            val enteredCvc = cvcLayout.cvcEditText?.text?.toString()
                            if (enteredCvc != null) {
                                validCvc = cardBrand.isValidCvc(enteredCvc)
                            }
                        }
                        if (!validCvc) {
                            // The layout and brand are read again here. The message depends only
                            // on emptiness: required when the text is empty, invalid when
                            // isValidCvc rejects it.
                            val errorCvcLayout = billingAddressActivity.binding.cvcLayout
                            val errorCardBrand = billingAddressActivity.binding.cardNumberLayout.getBrand()
                            val currentCvcText = errorCvcLayout.cvcEditText?.text
                            if (currentCvcText == null || currentCvcText.length == 0) {
                                AddressFormManager.showError(
                                    errorCvcLayout.context,
                                    errorCvcLayout,
                                    errorCvcLayout.resources.getString(R.string.required)
                                )
                            } else {
                                val currentCvc = errorCvcLayout.cvcEditText?.text?.toString()
                                if (currentCvc != null && !errorCardBrand.isValidCvc(currentCvc)) {
                                    AddressFormManager.showError(
                                        errorCvcLayout.context,
                                        errorCvcLayout,
                                        errorCvcLayout.resources.getString(R.string.invalid)
                                    )
                                }
                            }
                            z = true
                        }
                    }
                }
                // With the save-card box ticked and no card errors, the billing info is submitted
                // at once and the address form is not validated at all.
                if (billingAddressActivity.binding.saveCardCheckbox.isChecked() && !z) {
                    billingAddressActivity.submit("Billing info")
                    return
                }
                // addressPrefiller must be set by this point; the !! throws otherwise.
                val addressFormManager = billingAddressActivity.addressPrefiller!!
                // The address path runs only when validateFields() returns false and no card field
                // failed. A true result ends the click here with nothing submitted.
                if (!addressFormManager.validateFields() && !z) {
                    val addressFormat = addressFormManager.addressFormat
                    // A missing format, missing billing settings, or a must_validate of null or
                    // false all mean no server check, and the form is submitted as it is.
                    if (addressFormat?.display_fields?.billing?.must_validate != true) {
                        billingAddressActivity.submit("Billing info")
                        return
                    }
                    // The move to address confirmation is tracked before the check starts.
                    AddressFormManager.trackNextFromBackend(
                        "Billing info",
                        "Address Confirmation",
                        billingAddressActivity.cartBackend
                    )
                    // The loading state stays on until the observer below receives a result.
                    billingAddressActivity.showLoading(true)
                    val billingAddressViewModel = billingAddressActivity.viewModel
                    // Form values and the selected country are read here on the main thread, so
                    // the IO coroutine works only with these captured values and never touches
                    // views.
                    val collectFormValues =
                        addressFormManager.collectFormValues()
                    val str = billingAddressActivity.selectedCountry
                    // Validate the billing address in the background, then react to the result
                    billingAddressViewModel!!.viewModelScope.launch(Dispatchers.IO) {
                        // Launched in viewModelScope, so the check is cancelled together with the
                        // view model, not with the activity. selectedCountry must be non-null, or
                        // str!! throws inside the coroutine.
                        ValidateAddressCoroutine(
                            false,
                            billingAddressViewModel,
                            str!!,
                            collectFormValues
                        ).execute()
                    }
                    // The observer is tied to the activity's lifecycle, so results are delivered
                    // only while the activity is at least started.
                    billingAddressViewModel.validationErrors.observe(billingAddressActivity) { result ->
                        // Whatever the server said, the address confirmation opens, with the
                        // field errors it found (none when the check passed or failed to run).
                        billingAddressActivity.showLoading(false)
                        // The as? cast turns every result that is not Result.Success into null
                        // instead of throwing.
                        val errors = (result as? Result.Success<List<FieldError?>?>)?.body
                        // The cart id is null when cartBackend is unset; the screen name Billing
                        // info tags this step for the confirmation flow.
                        AddressFormManager.startConfirmAddress(
                            addressFormManager,
                            errors,
                            billingAddressActivity.cartBackend?.id,
                            false,
                            "Billing info"
                        )
                    }
                }
            }

            1 -> {
                // Delivery step: checks the form and any mandatory instructions, then either
                // submits or sends the address for server validation.
                val deliveryAddressActivity2 = target as DeliveryAddressActivity2
                // The keyboard is hidden in the same way as in action 0; the flag 2 is the value
                // of InputMethodManager.HIDE_NOT_ALWAYS.
                try {
                    (deliveryAddressActivity2.getSystemService("input_method") as InputMethodManager?)!!.hideSoftInputFromWindow(
                        deliveryAddressActivity2.currentFocus!!.windowToken, 2
                    )
                } catch (unused2: Exception) {
                }
                // The form check and the instructions check both run on every click, so errors
                // from both can appear together.
                val hasInvalidFields = deliveryAddressActivity2.addressForm.validateFields()
                val z2: Boolean
                // Delivery instructions are mandatory when the merchant requires them
                if (deliveryAddressActivity2.cart?.merchant?.shipping_options?.deliveryInstructions?.support == 2 && TextUtils.isEmpty(
                        deliveryAddressActivity2.deliveryInstructions.text
                    )
                ) {
                    // Marks the empty instructions field and scrolls to it. A null cart, or any
                    // null link in the chain above, makes the support check false, and the
                    // instructions are then optional.
                    deliveryAddressActivity2.deliveryInstructions.setRubyColor()
                    deliveryAddressActivity2.scrollView.post {
                        // Brings the instructions field into view once layout has run.
                        deliveryAddressActivity2.scrollView.smoothScrollTo(0, deliveryAddressActivity2.deliveryInstructions.top)
                    }
                    z2 = true
                } else {
                    z2 = false
                }
                // Continues only when the form reported no invalid fields and the instructions
                // check passed.
                if (!hasInvalidFields && !z2) {
                    val shoppingCartBackend = deliveryAddressActivity2.cart
                    if (shoppingCartBackend != null) {
                        val addressFormat2 =
                            deliveryAddressActivity2.addressForm.addressFormat
                        // Unless shipping must_validate is true, the activity runs its own
                        // validateAddress and the click ends there.
                        if (addressFormat2?.display_fields?.shipping?.must_validate != true) {
                            deliveryAddressActivity2.validateAddress("Shipping info", true)
                            return
                        }
                        AddressFormManager.trackNextFromBackend(
                            "Shipping info",
                            "Address Confirmation",
                            shoppingCartBackend
                        )
                        // The form sends the address for checking, keyed by the cart id.
                        deliveryAddressActivity2.addressForm.validateAddress(
                            deliveryAddressActivity2.cart?.id
                        )
                    } else if (deliveryAddressActivity2.ixdaTixId != null) {
                        // With no cart but a subscription id, the subscription check runs
                        // directly, or the form validates without a cart id when shipping must be
                        // validated. With neither a cart nor an id, nothing further happens after
                        // the field checks.
                        val addressForm = deliveryAddressActivity2.addressForm
                        val addressFormat3 = addressForm.addressFormat
                        if (addressFormat3?.display_fields?.shipping?.must_validate != true) {
                            deliveryAddressActivity2.checkIxdaTixSubscription()
                            return
                        }
                        addressForm.validateAddress(null)
                    }
                }
            }

            2 -> {
                val finalDeliveryAddressConfirmationActivity =
                    target as FinalDeliveryAddressConfirmationActivity
                // Tracks the continue event, then closes the confirmation screen, running its
                // shared-element return transition if it has one.
                finalDeliveryAddressConfirmationActivity.trackEvent(Analytics.AnalyticsEvent.CHECKOUT_ADDRESS_CONFIRMATION_CONTINUE)
                finalDeliveryAddressConfirmationActivity.supportFinishAfterTransition()
            }

            // Continue on the order summary is handled entirely by the activity.
            3 -> (target as OrderSummaryBaseActivity).onContinueClicked()
            4 -> {
                // The search chip is hidden before the search runs, and the
                // search covers the map's currently visible area.
                val locationPickerMapFragment = target as LocationPickerMapFragment
                (locationPickerMapFragment.binding.searchArea as Chip).visibility = View.GONE
                // The search is recorded as a pickup-location action of type Search this area.
                locationPickerMapFragment.pickerState.track(
                    Analytics.AnalyticsEvent.CHECKOUT_PICKUP_LOCATIONS_ACTION,
                    "Type",
                    "Search this area"
                )
                locationPickerMapFragment.searchPickupLocations(null)
            }

            5 -> {
                val paymentAddressSection =
                    target as PaymentAddressSection
                // cart must be set, and every link down to deliveryInstructions is read without
                // null checks.
                val support: Int =
                    paymentAddressSection.cart!!.merchant.shipping_options.deliveryInstructions.support
                val deliveryInstructionsField = paymentAddressSection.deliveryInstructionsField
                val billingAddressActivity2 =
                    paymentAddressSection.activity
                // A support value of 1 opens a dialog seeded with the field's current text. Any
                // other value launches the bottom-sheet instructions activity with the cart id and
                // text.
                if (support == 1) {
                    AddressFormManager.showDeliveryInstructionsDialog(
                        billingAddressActivity2,
                        deliveryInstructionsField.editText!!.text.toString()
                    )
                } else {
                    val cartId = paymentAddressSection.cart!!.id
                    // This branch reads the field's own text, while the dialog branch reads its
                    // inner editText, which must be non-null there.
                    val instructionsText = deliveryInstructionsField.text
                    val intent = Intent(
                        billingAddressActivity2,
                        DeliveryInstructionsActivityWithBottomSheetBehaviour::class.java
                    )
                    intent.putExtra("ARG_SHOPPING_CART_ID", cartId)
                    intent.putExtra("delivery_instructions_text", instructionsText)
                    // Started from the section's activity with request code 1000, so the result
                    // returns to that activity's onActivityResult, not to the section.
                    billingAddressActivity2.startActivityForResult(intent, 1000)
                }
            }

            // The retry is forwarded to the presenter's listener without further checks.
            6 -> (target as IcePackPresenter).listener.onRetry()
            7 -> {
                val changeAccountDialogFragment = target as ChangeAccountDialogFragment
                // The dialog's callback must be an AccountSwitchCallback; its host does both the
                // tracking and the switch.
                val accountSwitchCallback =
                    changeAccountDialogFragment.mCallback as AccountSwitchCallback
                val presenter = accountSwitchCallback.callbackHost
                presenter.analyticsTracker.track(Analytics.AnalyticsEvent.SISU_CHANGE_ACCOUNT_CONFIRM_CLICK)
                // The switch uses the account key and switchOnly flag stored on the callback, with
                // true as the third argument. The dialog is dismissed only after switchUser
                // returns.
                presenter.switchUser(accountSwitchCallback.targetAccountKey, accountSwitchCallback.switchOnly, true)
                changeAccountDialogFragment.dismiss()
            }

            // Only closes the picker; nothing is selected or reported from here.
            8 -> (target as SelectCountryAndStateWithSearchDialogFragment).dismiss()
            9 -> {
                val confirmationDialogFragment =
                    target as ConfirmationDialogFragment
                // The dialog is dismissed first, so onConfirmed runs after the dialog has been
                // asked to close.
                confirmationDialogFragment.dismiss()
                confirmationDialogFragment.listener.onConfirmed()
            }

            10 -> {
                val lazyGroupDialog =
                    target as LazyGroupDialog
                // The optional onPrivacySettingsClick runs only when it is set; the privacy
                // settings screen opens in either case, started from the dialog's context.
                lazyGroupDialog.dismiss()
                lazyGroupDialog.onPrivacySettingsClick?.invoke()
                lazyGroupDialog.context.startActivity(
                    Intent(
                        lazyGroupDialog.context,
                        PrivacySettingsActivity::class.java
                    )
                )
            }

            11 -> {
                // Reloads the filters for the fragment's filter type from its host and animates
                // only the rows that changed.
                val filterAdapter = target as FilterTypeFragment.FilterAdapter
                val filterTypeFragment = filterAdapter.fragment
                val filters = filterTypeFragment.host.filtersFor(filterTypeFragment.filterType)
                // The diff compares the old items with the new filters, so it must run before
                // items is replaced.
                val diffResult = DiffUtil.calculateDiff(
                    filterAdapter.FilterDiffCallback(
                        filterAdapter.items,
                        filters
                    )
                )
                // items is swapped before dispatching, so the item count already matches the new
                // list when the change notifications reach the adapter.
                filterAdapter.items = filters
                diffResult.dispatchUpdatesTo(filterAdapter)
            }

            12 -> {
                val mediaStoreFragment = target as MediaStoreFragment
                // Nothing happens when the fragment is not attached to an activity.
                if (mediaStoreFragment.activity != null) {
                    // When a rationale should be shown, storage access is requested again with
                    // request code 1. Otherwise the system's details page for this app opens,
                    // where the permission can be granted by hand.
                    if (mediaStoreFragment.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                        PermissionCompat.requestPermissions(
                            mediaStoreFragment.activity!!,
                            arrayOf("android.permission.READ_EXTERNAL_STORAGE"),
                            1
                        )
                        return
                    }
                    val appSettingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    // The package: URI points the settings screen at this app by its package name.
                    appSettingsIntent.data =
                        Uri.parse("package:" + mediaStoreFragment.activity!!.packageName)
                    mediaStoreFragment.startActivity(appSettingsIntent)
                }
            }

            13 -> {
                val profileAdapter =
                    (target as ProfileAdapter.ProfileViewHolder).profileAdapter
                // The cellar opens only when a presenter is set. The presenter is read as
                // ProfileFragment2 so its bottle count can be sent with the event.
                if (profileAdapter.presenter != null) {
                    Analytics.getInstance().track(
                        Analytics.AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM,
                        "List",
                        "My cellar",
                        "Number of wines",
                        (profileAdapter.presenter as ProfileFragment2).bottleCount
                    )
                    val intent = Intent(
                        profileAdapter.fragment.activity,
                        CellarListActivity::class.java
                    )
                    // The cellar activity is launched through the adapter's FAB helper rather than
                    // started directly.
                    ProfileAdapter.startActivityFromFab(profileAdapter, intent)
                }
            }

            14 -> {
                // Compares the bottles added since the sheet opened with the minimum. Example:
                // with bottleCount 5, previousBottleCount 0 and minimum 6, 5 - 0 = 5 < 6, so minus
                // is disabled. With bottleCount 7, 7 is not below 6, so the count drops by one to
                // 6.
                val quantityPickerBottomSheet =
                    target as QuantityPickerBottomSheet
                // Below the minimum order the minus button is disabled and the hint is highlighted
                if (quantityPickerBottomSheet.bottleCount - quantityPickerBottomSheet.previousBottleCount < quantityPickerBottomSheet.minimumBottleCount) {
                    quantityPickerBottomSheet.binding.minus.setAlpha(0.5f)
                    quantityPickerBottomSheet.binding.minus.setEnabled(false)
                    // The hint appears only when more than one bottle is selected; it is reset to
                    // fully transparent, then fades in using the ruby color.
                    if (quantityPickerBottomSheet.bottleCount > 1) {
                        quantityPickerBottomSheet.binding.minimumOrder.setAlpha(0.0f)
                        val minimumOrder = quantityPickerBottomSheet.binding.minimumOrder
                        minimumOrder.setTextColor(
                            ContextCompat.getColor(
                                minimumOrder.getContext(),
                                com.soltator.views.R.color.ruby
                            )
                        )
                        quantityPickerBottomSheet.binding.minimumOrder.animate()
                            .alpha(1.0f)
                    }
                } else {
                    // This is the only branch that changes the count.
                    quantityPickerBottomSheet.adjustBottleCount(-1)
                }
            }

            15 -> {
                val storyCaptureCameraFragment =
                    target as StoryCaptureCameraFragment
                // Follows the same flow as action 12, but for camera permission.
                if (storyCaptureCameraFragment.activity != null) {
                    if (storyCaptureCameraFragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                        PermissionCompat.requestPermissions(
                            storyCaptureCameraFragment.activity!!,
                            arrayOf("android.permission.CAMERA"),
                            1
                        )
                        return
                    }
                    val appSettingsIntent2 = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    appSettingsIntent2.data =
                        Uri.parse("package:" + storyCaptureCameraFragment.activity!!.packageName)
                    storyCaptureCameraFragment.startActivity(appSettingsIntent2)
                }
            }

            16 -> {
                // countryText must be a SoltatorLogoTextureView; it is made visible and its logo
                // is reset.
                val soltatorLogoGameFragment =
                    target as SoltatorLogoGameFragment
                (soltatorLogoGameFragment.binding.countryText as SoltatorLogoTextureView).visibility = View.VISIBLE
                (soltatorLogoGameFragment.binding.countryText as SoltatorLogoTextureView).resetLogo()
            }

            17 -> {
                val userLandingFragment =
                    target as UserLandingFragment
                // The Facebook tap is tracked whether or not the device is online.
                userLandingFragment.analytics
                    .track(Analytics.AnalyticsEvent.SISU_START_SCREEN_CLICK_FB)
                // When online, loading is turned on and the Facebook login request is posted to
                // the view model. When offline, only the NO_INTERNET error is posted and loading
                // is left unchanged. postValue delivers to observers later, on the main thread.
                if (app.ui.AppUtils.isNetworkConnected()) {
                    userLandingFragment.siSuViewModel.setLoading(true)
                    userLandingFragment.siSuViewModel.facebookLoginRequested.postValue(true)
                } else {
                    userLandingFragment.siSuViewModel.errorMessage.postValue("NO_INTERNET")
                }
            }

            18 -> {
                val userSignInFragment = target as UserSignInFragment
                // Guest users and regular users are tracked under different Google-click events.
                userSignInFragment.analytics.track(
                    if (userSignInFragment.siSuViewModel.isGuest) Analytics.AnalyticsEvent.GUEST_LOGIN_SCREEN_GOOGLE_CLICK else Analytics.AnalyticsEvent.SISU_LOGIN_SCREEN_GOOGLE_CLICK
                )
                if (app.ui.AppUtils.isNetworkConnected()) {
                    // Any earlier error text is cleared before the new attempt.
                    userSignInFragment.binding.errorText.setText("")
                    userSignInFragment.siSuViewModel.setLoading(true)
                    val activity = userSignInFragment.activity
                    // Google sign-in starts only when the fragment is attached, and the fragment
                    // itself is passed as the helper's second argument.
                    if (activity != null) {
                        GoogleSignInHelper.getInstance().signIn(
                            activity,
                            userSignInFragment
                        )
                    }
                } else {
                    userSignInFragment.siSuViewModel.errorMessage.postValue("NO_INTERNET")
                }
            }

            19 -> {
                val userSignupDetailsFragment =
                    target as UserSignupDetailsFragment
                val activity = userSignupDetailsFragment.activity
                // The keyboard is hidden using the first-name field, then back is pressed on the
                // activity if there is one.
                KeyboardUtils.hideKeyboard(
                    activity,
                    userSignupDetailsFragment.binding.customViewFirstName.binding.editText
                )
                userSignupDetailsFragment.activity?.onBackPressed()
            }

            20 -> {
                val dealSubscribeFragment = target as DealSubscribeFragment
                // Closes the host activity; the fragment must be attached, or the !! throws.
                dealSubscribeFragment.activity!!.supportFinishAfterTransition()
            }

            21 -> {
                val winePromoFragment = target as WinePromoFragment
                // Opens the wine held by the promo fragment.
                winePromoFragment.openWine(winePromoFragment.wine)
            }

            22 -> {
                val onboardingAdapter = target as OnboardingAdapter
                // Opens find-friends with the Twitter launch key.
                onboardingAdapter.openFindFriends("LAUNCH_TWITTER_FRIENDS")
            }

            23 -> {
                val appCompatWidget = target as PopupMenu
                // Shows the popup menu that was given as the target.
                appCompatWidget.show()
            }

            24 -> {
                val followersItemAdapter = target as FollowersItemAdapter
                // Forwards this row's user to the adapter's listener.
                followersItemAdapter.listener.onUserClicked(followersItemAdapter.user)
            }

            25 -> {
                val shoppingCartOverviewFragment =
                    target as ShoppingCartsOverviewFragment
                // The browse-market tap is tracked first; then the main tab opens from the
                // fragment's context.
                Analytics.getInstance()
                    .track(Analytics.AnalyticsEvent.CARTS_OVERVIEW_BUTTON_BROWSE_MARKET)
                CartManager.openMainTab(shoppingCartOverviewFragment.context)
            }

            26 -> {
                val boxedContentActivity = target as BoxedContentActivity
                // This first event uses the activity's own tracking type and is sent on both paths
                // below.
                boxedContentActivity.eventTracker.track(
                    boxedContentActivity.getTrackingAction(),
                    "Club ID",
                    boxedContentActivity.ixdaTixId,
                    "Type",
                    boxedContentActivity.getTrackingType(),
                    "Page",
                    "Box content",
                    "Action",
                    "Continue"
                )
                // Coming from the previous-order issue flow, the screen just closes. Otherwise it
                // opens the order summary with the club id, club, mixed case and price tier,
                // closes itself, and sends a second event typed Signup on page Preview.
                if (boxedContentActivity.intent.getBooleanExtra(
                        "FROM_WINE_CLUB_PRV_ORDER_ISSUE_FLOW",
                        false
                    )
                ) {
                    boxedContentActivity.supportFinishAfterTransition()
                } else {
                    val intent2 =
                        Intent(boxedContentActivity, IxdaTixOrderSummaryActivity::class.java)
                    intent2.putExtra("wine_club_id", boxedContentActivity.ixdaTixId)
                    intent2.putExtra("wine_club", boxedContentActivity.ixdaTix)
                    intent2.putExtra("mixed_case", boxedContentActivity.mixedCase)
                    intent2.putExtra("price_tier", boxedContentActivity.priceTier)
                    boxedContentActivity.startActivity(intent2)
                    boxedContentActivity.supportFinishAfterTransition()
                    boxedContentActivity.eventTracker.track(
                        boxedContentActivity.getTrackingAction(),
                        "Club ID",
                        boxedContentActivity.ixdaTixId,
                        "Type",
                        "Signup",
                        "Page",
                        "Preview",
                        "Action",
                        "Continue"
                    )
                }
            }

            27 -> {
                val grapeDetailActivity = target as GrapeDetailActivity
                // The grape details are loaded again.
                grapeDetailActivity.refreshContent()
            }

            28 -> {
                val mixedCaseCheckoutActivity =
                    target as MixedCaseCheckoutActivity
                // Submits with Google Pay as the payment method, passing true as the second
                // argument.
                mixedCaseCheckoutActivity.submitTask(PaymentMethod2.GOOGLE_PAY, true)
            }

            else -> {
                // Every action value not listed above, negative values included, ends here: the
                // target must be a BaseDetailActivity, and its details are loaded again.
                val baseDetailActivity =
                    target as BaseDetailActivity
                val arrayList: MutableList<Long> = ArrayList<Long>()
                arrayList.add(
                    baseDetailActivity.objectId
                )
                baseDetailActivity.loadDetails()
            }
        }
    }
}
