/*
 * Runs the club sign-up checkout on top of OrderSummaryBaseActivity. onContentCreated reads the
 * club, preview case, tier index and id from the intent. init then runs on the UI thread, binds
 * the tier picker, FAQ list and preview box, and selects the starting tier, which sets the payment
 * adapter's total and the price bar. buildListItems offers card entry and, when the device is
 * ready, Google Pay first; refreshPrefillState rebuilds the review section. Subscribing goes
 * through Google Pay data read in onActivityResult or a Stripe setup confirmation, whose success
 * leads to onSubscriptionSuccess.
 */
package com.soltator.checkout.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.wallet.PaymentData
import com.stripe.android.ApiResultCallback
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.SetupIntentResult
import com.stripe.android.StripeIntentResult
import com.stripe.android.model.Address
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.soltator.CoreApplication
import com.soltator.checkout.R
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod
import com.soltator.jsonModels.PurchaseOrderBody
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.IxdaTixOptions
import com.soltator.jsonModels.IxdaTixPayment
import com.soltator.jsonModels.address.AddressMappingField
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.views.SpannableTextView
import com.soltator.views.ViewUtils

import java.util.ArrayList
import java.util.Currency
import java.util.HashMap
import executors.TaskExecutor

import org.json.JSONException
import org.json.JSONObject

import app.checkout.adapters.IxdaTixFaqAdapter
import analytics.Analytics
import analytics.Analytics.AnalyticsEvent
import analytics.AnalyticsEvent as AppEvent
import analytics.EventProperty
import app.chat.launch.SalesforceCaseHelper
import app.checkout4.PaymentAddressSection
import app.checkout4.ClubDiscountHelper
import app.checkout4.GooglePayHelper
import app.checkout4.MixedCaseSummaryBinder
import app.checkout4.AddressFormManager
import checkout.PaymentMethodsFetcher
import app.checkout4.StripeHelper
import org.greenrobot.eventbus.EventBus
import decorations.DividerDecoration
import events.HolderCache
import faq.WineClubFaq
import json.JsonMapper
import app.locale.LocaleProvider
import network2.ApiClient
import app.checkout3.PaymentAddressUpdater
import app.checkout5.GooglePayMethod
import app.checkout5.PaymentMethodBase
import app.ui.ConversionUtils

/**
 * Wine club sign-up screen. The user picks a price tier from ixdaTix.options and subscribes with
 * a card or Google Pay, confirmed through a Stripe SetupIntent whose client secret comes from
 * ixdaTixPayment.
 */
open class IxdaTixOrderSummaryActivity : OrderSummaryBaseActivity() {
    lateinit var priceAndPaymentGroup: Group
    var ixdaTix: IxdaTix? = null
    lateinit var maximumPriceAverage: SpannableTextView
    lateinit var faqRecyclerView: RecyclerView
    lateinit var firstBoxView: View
    /**
     * Null until selectPriceTier runs from init. updateTotalPrice returns early without it, while
     * currencyCodeOrDefault, startGooglePayCheckout and onSubscriptionSuccess dereference it with
     * !!, so they need init to have run first.
     */
    var selectedOption: IxdaTixOptions? = null
    lateinit var maximumPriceContainer: View
    var mixedCase: MixedCaseWithCosts? = null
    /**
     * Zero-based index into ixdaTix.options; without a price_tier extra it stays 1, so the screen
     * starts on the second option.
     */
    var priceTier = 1
    lateinit var paymentInfoText: TextView
    lateinit var maximumPriceDescription: TextView

    var stripeHelper: StripeHelper? = null
    var ixdaTixPayment: IxdaTixPayment? = null
    /**
     * A card entered on the card screen, stored from results 1003 and 1004; when set,
     * checkoutWithMethod uses it ahead of any stored Stripe payment method.
     */
    var card: PaymentMethodCreateParams.Card? = null
    /**
     * Zero when the intent has no wine_club_id; it is sent as "Club ID" with every tracked event
     * and passed on to the success screen.
     */
    var ixdaTixId: Long = 0
    /**
     * Set only once the Google Pay readiness check succeeds; whether it is set is reported as
     * "Google Pay enabled".
     */
    var googlePayItem: GooglePayMethod? = null
    /** The Stripe customer session the stored payment methods are fetched through, once one is set up. */
    var paymentSession: CustomerSession? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_wine_club_order_summary
    }

    /**
     * The base activity gets no cart here; prices come from the selected tier instead.
     */
    override fun getCartBackend(): CartBackend? {
        return null
    }

    /** The bar shows the selected tier's price. */
    override fun updateTotalPrice() {
        // Before init selects a tier, the bar is left unchanged.
        val option = selectedOption ?: return
        totalPriceView.text = ConversionUtils.formatPrice(option.price.toDouble(), option.currencyCode)
    }

    /**
     * The country comes from the API client's setting, not from a cart or the address form.
     */
    override fun getShippingCountry(): String {
        return ApiClient.getCountryCode()
    }

    override fun startGooglePayCheckout() {
        // Loading starts here; the 4456 branch of onActivityResult reads Google Pay PaymentData
        // and ends loading if that step throws.
        onLoadingStarted()
        Analytics.getInstance().track(
                AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION,
                "Club ID",
                ixdaTixId,
                "Type",
                "Price and payment",
                "Payment method",
                "Google Pay",
                "Action",
                "Subscribe"
        )
        try {
            // The request carries the selected tier's price and currency and the Stripe
            // publishable key from resources.
            val request = GooglePayHelper.createPaymentDataRequest(
                    selectedOption!!.price,
                    selectedOption!!.currencyCode,
                    "Example Merchant",
                    getString(R.string.STRIPE_PUBLISHABLE_KEY)
            )
            GooglePayHelper.loadPaymentData(this, request)
        } catch (e: JSONException) {
            Log.e(IxdaTixOrderSummaryActivity::class.java.simpleName, "JSONException", e)
        }
    }

    override fun onPaymentCancelled() {

    }

    fun onPaymentAvailable() {

    }

    override fun onContentCreated(instance: Bundle?) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The screen needs a wine_club_id extra or a data URI; otherwise it closes at once.
        if (intent != null && (intent.hasExtra("wine_club_id") || intent.data != null)) {
            val args = intent.extras!!
            // Missing extras fall back to id 0, a null club and case, and tier index 1.
            ixdaTixId = args.getLong("wine_club_id", 0)
            ixdaTix = args.getSerializable("wine_club") as IxdaTix?
            mixedCase = args.getSerializable("mixed_case") as MixedCaseWithCosts?
            priceTier = args.getInt("price_tier", 1)
            stripeHelper = StripeHelper(this)
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            val actionBar: ActionBar? = supportActionBar
            if (actionBar != null) {
                actionBar.setElevation(0f)
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setTitle(R.string.join_the_club)
            }
            ViewUtils.setActionBarTypeface(this, toolbar)
            priceAndPaymentGroup = findViewById(R.id.price_payment_group)
            maximumPriceAverage = findViewById(R.id.maximum_price_average)
            faqRecyclerView = findViewById(R.id.wine_club_faq_recycler_view)
            firstBoxView = findViewById(R.id.your_first_box)
            maximumPriceContainer = findViewById(R.id.maximum_price_container)
            paymentInfoText = findViewById(R.id.payment_container_info)
            maximumPriceDescription = findViewById(R.id.maximum_price_container_description)
            if (ixdaTix != null) {
                // Hiding this container also makes init skip the box-interval description at its
                // end, which is bound only while the container is visible.
                maximumPriceContainer.visibility = View.GONE
            }
            // init() fills the views, so it runs on the main thread, after setupScreen returns.
            TaskExecutor.runOnce { runOnUiThread { init() } }
            // drop any pending sticky event of this type
            val eventBus = EventBus.getDefault()
            // The bus removes it under the lock of its sticky-event map; nothing happens when none
            // is pending.
            eventBus.removeStickyEvent(HolderCache::class.java)
        } else {
            supportFinishAfterTransition()
        }
    }

    @Synchronized
    override fun showReviewOrderSheet() {
        // Does nothing until the club, a selected tier and the base's initialized flag are all
        // present, so calls from refreshPrefillState before init have no effect.
        if (ixdaTix == null || selectedOption == null || !initialized.get()) {
            return
        }
        // Each call builds and renders a new section, so every refreshPrefillState rebuilds it
        // from the current address format and form.
        paymentAddressSection = PaymentAddressSection(this, ApiClient.getCountryCode(), currencyCodeOrDefault, null, ixdaTixId,
                addressFormat, contentView, checkoutForm, "Review order",
                true, featureFlags)
        paymentAddressSection!!.render(true)
    }

    fun openMainTab() {
        val intent = Intent()
        intent.setClassName(this, "com.soltator.activities.MainActivity")
        intent.putExtra("show_tab", 4)
        startActivity(intent)
        supportFinishAfterTransition()
    }

    fun onPaymentSetupDone() {

    }

    fun onPaymentFailed() {

    }

    fun fetchPaymentMethods() {
        // refreshPrefillState is the completion callback, so the form and the show event update
        // once the stored methods have been fetched.
        PaymentMethodsFetcher.fetch(paymentSession) { refreshPrefillState() }
    }

    @Synchronized
    override fun refreshPrefillState() {
        super.refreshPrefillState()
        showReviewOrderSheet()
        // Prefill stays "None" without a valid prefill or customer; it becomes "Full" when the
        // stored customer uses a card and "Partial-Shipping" for any other stored method type.
        var prefill = "None"
        if (AddressFormManager.hasValidPrefill(addressFormat)) {
            val customer = checkoutForm?.customer
            if (customer != null) {
                prefill = if (com.soltator.jsonModels.address.PaymentMethod.CARD == customer.stripePaymentMethodType) {
                    "Full"
                } else {
                    "Partial-Shipping"
                }
            }
        }
        Analytics.getInstance().track(
                AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW,
                "Club ID",
                ixdaTixId,
                "Type",
                "Price and payment",
                "Google Pay enabled",
                googlePayItem != null,
                "Prefill",
                prefill,
                "Preview present",
                mixedCase != null
        )
    }

    override fun setGooglePayButtonLayout() {
        googlePayButtonStub.setLayoutResource(R.layout.subscribe_with_googlepay_button)
    }

    override fun buildListItems() {
        // The list is rebuilt from empty: card entry first, and Google Pay only if the readiness
        // check succeeds.
        paymentAdapter.methods.clear()
        paymentAdapter.addMethod(cardMethod)
        if (GooglePayHelper.isAllowedType(ApiClient.getCountryCode())) {
            GooglePayHelper.getInstance()
            GooglePayHelper.checkReadyToPay(this, object : GooglePayHelper.GooglePayCallback {
                override fun onFailure() {
                    refreshPrefillState()
                }

                override fun onSuccess() {
                    val item = GooglePayMethod()
                    googlePayItem = item
                    val adapter = paymentAdapter
                    // Inserted at index 0, so Google Pay sits above the card entry.
                    adapter.methods.add(0, item)
                    adapter.notifyItemInserted(0)
                    refreshPrefillState()
                }
            })
        }
        // This runs before the readiness check answers and again from its callback, so the show
        // event can be tracked twice for one build.
        refreshPrefillState()
    }

    fun onSubscriptionSuccess(stripePaymentMethodId: String?) {
        // Needs a selected payment method and tier; the method's label goes to analytics.
        val type = paymentAdapter.getSelected()!!
        Analytics.getInstance().track(
                AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW,
                "Club ID",
                ixdaTixId,
                "Payment",
                getString(type.labelRes),
                "Price",
                selectedOption!!.price,
                "Type",
                "Success subscription"
        )
        val intent = Intent(this, IxdaTixSubscriptionSuccessActivity::class.java)
        intent.putExtra("wine_club_id", ixdaTixId)
        intent.putExtra("ARG_ADDRESS_FORMAT_AUTOCOMPLETE", addressFormat)
        intent.putExtra("ARG_ADDRESS_INTENT_DATA", checkoutForm)
        // The success screen gets the preview case's currency when it has one; otherwise it gets
        // the tier's currency or, failing that, the locale's.
        val currencyCode: String = if (mixedCase != null && mixedCase!!.currencyCode != null) {
            mixedCase!!.currencyCode.currencyCode
        } else {
            currencyCodeOrDefault
        }
        intent.putExtra("CurrencyCode", currencyCode)
        // The case and the tier are passed on only when a preview case came in.
        if (mixedCase != null) {
            intent.putExtra("mixed_case", mixedCase)
            intent.putExtra("ARG_SELECTED_OPTION", selectedOption)
        }
        startActivity(intent)
        supportFinishAfterTransition()
        // The sign-up is logged after this screen has begun to finish; the tier is recorded by its
        // price.
        CoreApplication.eventLogger.logEvent(AppEvent.WINE_CLUB_SIGN_UP,
                EventProperty("Club ID", true, ixdaTixId.toString()),
                EventProperty("Club Tier", true, selectedOption!!.price.toString())
        )
    }

    @Synchronized
    override fun onPrepared(selectedMethod: PaymentMethodBase, valid: Boolean) {
        var validForm = valid
        val addressFormat = addressFormat
        // A stored billing customer whose Stripe method type is set and is not CARD makes the form
        // invalid whatever the base reported, while a null type keeps the given value. Example:
        // type CARD and valid true stay true; any other type gives false, and the button keeps its
        // old text.
        if (addressFormat != null && addressFormat.prefill != null && addressFormat.prefill.getBilling() != null
                && addressFormat.prefill.getBilling().customer != null
                && addressFormat.prefill.getBilling().customer.stripePaymentMethodType != null
                && com.soltator.jsonModels.address.PaymentMethod.CARD != addressFormat.prefill.getBilling().customer.stripePaymentMethodType) {
            validForm = false
        }
        super.onPrepared(selectedMethod, validForm)
        onLoadingFinished()
        if (validForm) {
            continueButton.setText(R.string.activate_subscription)
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.support, menu)
        menu.findItem(R.id.action_support).setOnMenuItemClickListener { item: MenuItem? ->
            SalesforceCaseHelper.openSupportForm(
                    this,
                    2, 2)
            true
        }
        return true
    }

    override fun onPurchaseOrderReady(body: PurchaseOrderBody?) {

    }

    /** A subscription has no cart, so cart updates change nothing here. */
    override fun onCartUpdated(cart: CartBackend?) {
    }

    /**
     * Throws if read before a tier is selected. With no tier currency, the currency of
     * LocaleProvider's locale is used; for example, a US locale gives USD.
     */
    val currencyCodeOrDefault: String
        get() {
            val currency = selectedOption!!.currencyCode
            return if (currency != null) currency.currencyCode else Currency.getInstance(LocaleProvider.getInstance().locale).currencyCode
        }

    /**
     * value is a zero-based index into ixdaTix.options. Shipping and coupon state is cleared so
     * the adapter's totals reflect only the new tier's price.
     */
    fun selectPriceTier(value: Int) {
        // Every tier change is tracked, including the first selection that init makes.
        Analytics.getInstance().track(
                AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION,
                "Club ID",
                ixdaTixId,
                "Type",
                "Price and payment",
                "Action",
                "Price tier"
        )
        // Picks by position, so the index the picker passes must fall within the options list.
        val option = ixdaTix!!.options.get(value)
        selectedOption = option
        maximumPriceAverage.setText(getString(R.string.wine_club_maximum_average, ConversionUtils.formatPrice(option.averagePrice, option.currencyCode)))

        val price = selectedOption!!.price
        val adapter = paymentAdapter
        adapter.total = price
        adapter.couponCode = ""
        adapter.coupon = null
        updateTotalPrice()
    }

    fun init() {
        // Tapping a tier in the picker calls selectPriceTier with its position, the same
        // zero-based index that priceTier holds.
        ClubDiscountHelper.setupPriceRecycler(findViewById<ViewGroup>(R.id.container), ixdaTix!!.options, 1) { position: Int ->
            selectPriceTier(position)
        }
        // Selects the starting tier before the price group is shown, so the bar and the adapter
        // total are already set when it appears.
        selectPriceTier(priceTier)
        priceAndPaymentGroup.visibility = View.VISIBLE
        val questions: ArrayList<WineClubFaq> = ArrayList()
        questions.add(WineClubFaq.HOW_DOES_IT_WORK)
        questions.add(WineClubFaq.WHAT_IS_MY_TASTE_PROFILE)
        // The preview question is added only when a preview case came in, and then it is third in
        // the list.
        if (mixedCase != null) {
            questions.add(WineClubFaq.HOW_DO_I_PREVIEW_THE_REST_OF_MY_BOXES)
        }
        questions.add(WineClubFaq.CAN_I_CHOSE_MY_WINES)
        questions.add(WineClubFaq.WHAT_IF_I_DONT_LIKE_THE_WINES_I_RECEIVE)
        faqRecyclerView.adapter = IxdaTixFaqAdapter(ixdaTixId, questions)
        val divider = DividerDecoration(this)
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_smoke_bright)!!)
        faqRecyclerView.addItemDecoration(divider)
        // Local copies let these mutable properties be smart-cast.
        val mixedCase = mixedCase
        if (mixedCase != null) {
            MixedCaseSummaryBinder.bindIxdaTixSummary(mixedCase, firstBoxView, selectedOption)
        }
        // Needs selectedOption, which is set just above, so the review section can render now if
        // the base is initialized.
        showReviewOrderSheet()
        val ixdaTix = ixdaTix
        if (ixdaTix != null) {
            val options = ixdaTix.options
            if (options != null && !options.isEmpty()) {
                // The payment text uses the first option's box interval, whatever tier is
                // selected.
                val option = ixdaTix.options[0]
                if (option.sendBoxInterval != null) {
                    val paymentText = resources.getString(R.string.wine_club_payment_info, option.sendBoxInterval)
                    paymentInfoText.text = paymentText
                }
            }
        }
        if (maximumPriceContainer.visibility == View.VISIBLE) {
            ClubDiscountHelper.bindBoxIntervalText(maximumPriceDescription, R.string.wine_club_price_description, this.ixdaTix)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Card results 1003 and 1004 only store the card and then fall through to Stripe and the
        // base; 4456 handles Google Pay and returns early, so neither of those runs for it.
        when (requestCode) {
            1003, 1004 -> {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("card")) {
                    card = data.getParcelableExtra("card")
                }
            }
            4456 -> {
                try {
                    // A null data intent or a parse failure lands in the catch, which logs the
                    // error and ends loading.
                    val paymentData = PaymentData.getFromIntent(data!!)
                    val paymentDataJson = JSONObject(paymentData.toJson())
                    val paymentMethodCreateParams: PaymentMethodCreateParams =
                            PaymentMethodCreateParams.createFromGooglePay(
                                    paymentDataJson
                            )

                    val googlePayMethod = JsonMapper.shared.parse(
                            GooglePaymentMethod::class.java,
                            paymentDataJson.toString()
                    ) as GooglePaymentMethod

                    val googlePayMethodItem = GooglePayMethod()

                    // A fresh order body with empty shipping and payment address maps is set
                    // before PaymentAddressUpdater runs on the task executor with the Google Pay
                    // data.
                    val orderBody = PurchaseOrderBody()
                    orderBody.shipping.fullAddress = HashMap()
                    orderBody.payment.fullAddress = HashMap()
                    purchaseOrderBody = orderBody

                    TaskExecutor.runOnce(
                            PaymentAddressUpdater(
                                    this,
                                    googlePayMethodItem,
                                    googlePayMethod,
                                    paymentMethodCreateParams
                            )
                    )
                } catch (e: Exception) {
                    Log.e(
                            IxdaTixOrderSummaryActivity::class.java.simpleName,
                            "Exception",
                            e
                    )
                    onLoadingFinished()
                }
                return
            }
        }
        // Each callback moves to the UI thread before it touches loading state, toasts or
        // navigation.
        stripeHelper!!.stripe.onSetupResult(requestCode, data, object : ApiResultCallback<SetupIntentResult> {
            override fun onError(exception: Exception) {
                runOnUiThread {
                    onLoadingFinished()
                    CoreApplication.showToast(R.string.error)
                }
            }

            override fun onSuccess(result: SetupIntentResult) {
                runOnUiThread {
                    // Only SUCCEEDED subscribes; any other outcome just ends loading and shows no
                    // message.
                    if (result.outcome == StripeIntentResult.Outcome.SUCCEEDED) {
                        onSubscriptionSuccess(result.intent.paymentMethodId)
                    } else {
                        onLoadingFinished()
                    }
                }
            }
        })
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun checkoutWithMethod(selectedMethod: PaymentMethodBase) {
        Analytics.getInstance().track(
                AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION,
                "Club ID",
                ixdaTixId,
                "Type",
                "Price and payment",
                "Payment method",
                "Card",
                "Action",
                "Subscribe"
        )
        onLoadingStarted()
        // A card entered on this screen takes priority; otherwise a stored card payment method is
        // confirmed by its id, and any other stored type is only logged.
        if (card != null) {
            selectedMethod.setOrderValues(
                    selectedOption!!.price,
                    null,
                    null,
                    null
            )

            // 1. Create BillingDetails
            val format = addressFormat
            val addressData = checkoutForm!!
            val builder = PaymentMethod.BillingDetails.Builder()
            val addressBuilder = Address.Builder()
            // Each billing detail is read from the form under the key the address format maps to
            // that role; a role with no key or no value gives null for that detail.
            addressBuilder.setState(addressData.addressFields[AddressFormManager.findFieldKeyForMapping(format, AddressMappingField.STATE)])
            addressBuilder.setCity(addressData.addressFields[AddressFormManager.findFieldKeyForMapping(format, AddressMappingField.CITY)])
            addressBuilder.setCountry(addressData.addressFields[AddressFormManager.findFieldKeyForMapping(format, AddressMappingField.COUNTRY_CODE)])
            addressBuilder.setPostalCode(addressData.addressFields[AddressFormManager.findFieldKeyForMapping(format, AddressMappingField.POSTAL_CODE)])
            addressBuilder.setLine1(addressData.addressFields[AddressFormManager.findFieldKeyForMapping(format, AddressMappingField.STREET)])
            addressBuilder.setLine2(addressData.addressFields[AddressFormManager.findFieldKeyForMapping(format, AddressMappingField.STREET2)])
            val billingDetails = builder.setAddress(addressBuilder.build())
                    .setEmail(addressData.addressFields[AddressFormManager.findFieldKeyForMapping(format, AddressMappingField.EMAIL_ADDRESS)])
                    .setName(addressData.addressFields[AddressFormManager.findFieldKeyForMapping(format, AddressMappingField.NAME)])
                    .setPhone(addressData.addressFields[AddressFormManager.findFieldKeyForMapping(format, AddressMappingField.PHONE_NUMBER)]).build()
            // 2. Create a PaymentMethodParams object from a card
            val paymentMethodCardParams = PaymentMethodCreateParams.create(card!!, billingDetails)
            // Without ixdaTixPayment there is no client secret to confirm against, so the screen
            // shows an error and closes.
            if (ixdaTixPayment != null) {
                // 3. Confirm the intent
                stripeHelper!!.confirmSetup(paymentMethodCardParams, ixdaTixPayment!!.clientSecret)
            } else {
                CoreApplication.showToast(R.string.error)
                supportFinishAfterTransition()
            }
        } else if (com.soltator.jsonModels.address.PaymentMethod.CARD == addressFormat!!.prefill.getBilling().customer.stripePaymentMethodType) {
            // try with existing Stripe PaymentMethod id
            if (ixdaTixPayment != null) {
                val helper = stripeHelper!!
                val stripePaymentMethodId = addressFormat!!.prefill.getBilling().customer.stripePaymentMethodId
                val clientSecret = ixdaTixPayment!!.clientSecret
                // The stored payment method id and the intent's client secret make the confirm
                // params; PaymentConfiguration gets the publishable key before the confirmation
                // starts.
                val params = ConfirmSetupIntentParams.create(stripePaymentMethodId, clientSecret)
                val activity = helper.activity
                val publishableKey = activity.getString(R.string.STRIPE_PUBLISHABLE_KEY)
                PaymentConfiguration.init(activity, publishableKey)
                helper.stripe.confirmSetupIntent(helper.activity, params)
            }
        } else {
            Log.w(IxdaTixOrderSummaryActivity::class.java.simpleName, "stripePaymentMethodType is not of type CARD - ignoring...")
        }
    }

    /**
     * Receives the outcome of a Stripe setup intent confirmation; both are handled on the UI
     * thread: a success by dispatch3.DispatchTask kind 15 (a succeeded setup subscribes to the
     * club), an error by dispatch2.DispatchTask kind 15 (loading ends, the message shows).
     */
    class PaymentMethodResultCallback(@JvmField val activity: IxdaTixOrderSummaryActivity) : ApiResultCallback<SetupIntentResult> {
        override fun onSuccess(result: SetupIntentResult) {
            activity.runOnUiThread(app.dispatch3.DispatchTask(15, this, result))
        }

        override fun onError(e: Exception) {
            activity.runOnUiThread(app.dispatch2.DispatchTask(15, this, e))
        }
    }

    companion object {
        const val zeroConstant = 0
    }
}
