/*
 * Runs the review-order step of checkout. It binds one cart to the promo-code summary, the
 * merchant section and the shipping-option adapter, builds the list of payment methods, and routes
 * each placed order either to the regular cart checkout or, when a Plus plan is offered to a
 * non-subscriber, to PlusCheckoutHelper. Placing an order passes through the delivery-instruction
 * check, the legal-terms check, then onPurchaseOrderReady or placeOrder, then submitPurchaseOrder
 * and viewModel.checkout; the observed purchaseOrderResult then opens the confirmation. The cart
 * field is re-read from CartManager by id after every server update, and plusPlan with
 * plusSubscription decide isNotPlusSubscriber and the plan id sent with cart updates.
 * onActivityResult first handles results by request code, then gives every result to the Plus
 * helper, and finally to the base class.
 */
package app.checkout3

import analytics.Analytics.AnalyticsEvent
import app.address.CheckoutForm
import network2.ApiClient
import app.checkout.CartBackendCallback
import app.checkout.adapters.SubscriptionConcatAdapter
import app.checkout.adapters2.PlusBannerAdapter
import app.checkout4.AddressFormManager
import app.checkout4.CarrierServiceUtils
import app.checkout4.CartEventLogger
import app.checkout4.GooglePayHelper
import app.checkout4.LegalTermsHelper
import app.checkout4.MerchantSection
import app.checkout4.NoInternetException
import app.checkout4.PaymentAddressSection
import app.checkout4.PaymentMethodResultListener
import app.checkout4.PromoCodeController
import app.checkout5.BancontactPayment
import app.checkout5.GooglePayMethod
import app.checkout5.IdealMethod
import app.checkout5.PayPalMethod
import app.checkout5.PaymentMethodBase
import app.dialog.DialogClickListener
import app.dispatch6.CallbackDispatcher
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.dispatch6.ClickTask
import app.holders.PurchaseOrderParams
import app.analytics.JsonUtils
import app.locale.LocaleProvider
import app.ui.ActivityDismissListener
import app.ui2.CartManager
import app.ui2.CartSummaryUtils
import app.ui2.Result
import com.stripe.android.model.ConfirmPaymentIntentParams
import app.ui2.ActionRunnable
import app.ui2.AlertPopup
import app.ui2.VoucherReminderCloseListener
import app.util.DateUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.stripe.android.model.CardParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.soltator.CoreApplication
import com.soltator.checkout.AddDeliveryInstructionsDialogFragment
import com.soltator.checkout.R
import com.soltator.checkout.activities.FinalDeliveryAddressConfirmationActivity
import com.soltator.checkout.activities.IcePackInfoActivity
import com.soltator.checkout.activities.LocationPickerActivity
import com.soltator.checkout.activities.OrderSummaryBaseActivity
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod
import com.soltator.databasemanager.othermodels.CarrierService
import com.soltator.jsonModels.ErrorResponse
import com.soltator.jsonModels.PlusSubscription
import com.soltator.jsonModels.PlusSubscriptionPlan
import com.soltator.jsonModels.PurchaseOrderBody
import com.soltator.jsonModels.PurchaseOrderFull
import com.soltator.jsonModels.SoltatorPlusPurchaseResult
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.requestbodies.PutCartBody
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.restmanager.vivinomodels.OptionBackend
import com.soltator.restmanager.vivinomodels.PickupLocation
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.views.ViewUtils
import java.io.Serializable
import java.util.Currency
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Review-order screen of the checkout flow: shows the cart summary, the shipping options and the
 * payment methods, and handles the Soltator Plus subscription purchase.
 */
abstract class OrderSummaryActivity2 : OrderSummaryBaseActivity(), CartSummaryUtils.CartActionCallback,
    PromoCodeController.CartSummaryListener, CartSummaryUtils.ShippingToggleListener,
    AddDeliveryInstructionsDialogFragment.DeliveryInstructionsListener,
    CarrierServiceUtils.CarrierServiceListener, PlusBannerAdapter.PlusBannerCallback, feedback.FeedbackScreen {

    /**
     * The cart under review, looked up in CartManager by shoppingCartId in onContentCreated and
     * replaced by refreshCart. Most methods dereference it with !!, so they rely on
     * onContentCreated having found a cart.
     */
    @JvmField var cart: CartBackend? = null
    /**
     * Read from the "ARG_SHOPPING_CART_ID" extra. It is used to re-read the cart, and it is passed
     * to the ice-pack screen and to the order confirmation.
     */
    @JvmField var shoppingCartId: Long = 0
    /**
     * Created in onContentCreated; every later use dereferences it with !!.
     */
    @JvmField var summaryPresenter: PromoCodeController? = null
    @JvmField var lineItemAdapter: SubscriptionConcatAdapter? = null
    /**
     * Restored from the saved-state key "purchase_order_full" and written back only when non-null.
     * It is handed to payment redirects in onNewIntent and to the Plus confirmation.
     */
    var savedPurchaseOrder: PurchaseOrderFull? = null
    var scrollView: NestedScrollView? = null
    /**
     * Set in onContentCreated while the "feedback requested" preference is false. While it is set,
     * back and up show the feedback dialog instead of leaving, and showFeedbackDialog clears it.
     */
    var feedbackRequested = false
    /**
     * Becomes true only when the Google Pay readiness check succeeds. It is reported in the
     * review-screen analytics and in order-placement tracking.
     */
    @JvmField var googlePayEnabled = false
    /**
     * Remembered by onCarrierSelected so that a pickup-location result (request 1009) can be
     * applied with this carrier's service id.
     */
    var selectedCarrier: CarrierService? = null
    var ageLimitView: View? = null
    var soltatorPlusNoteView: TextView? = null
    /**
     * This field and plusPlan feed isNotPlusSubscriber, plusPlanId, updatePlusBand and
     * updateTotalPrice. placeOrder sends an order to the Plus helper only while plusPlan is
     * non-null.
     */
    @JvmField var plusSubscription: PlusSubscription? = null
    @JvmField var plusPlan: PlusSubscriptionPlan? = null
    /**
     * Created only when the "soltator_plus" setting is "on". While it is null, the
     * plusPurchaseOrder observer returns early and onActivityResult skips all Plus handling.
     */
    var plusCheckoutHelper: PlusCheckoutHelper? = null
    /**
     * Dereferenced with !! in updateCartCarrier, so it must be assigned before a carrier is
     * chosen.
     */
    @JvmField var soltatorGoApi: SoltatorGoRestInterface? = null
    /**
     * True only for carts shipping to "us" that have a FedEx option, and only when the
     * "pick_up_locations" setting is exactly "on". It is passed to the line-item adapter and to
     * CarrierServiceUtils.
     */
    var pickupLocationsEnabled = false
    @JvmField var subscriptionInProgress = false

    /**
     * Registered as a field initializer, because androidx only accepts result registrations made
     * before the activity reaches STARTED.
     */
    @JvmField val addressResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        @Suppress("UNCHECKED_CAST")
        (CallbackDispatcher(this, 21) as ActivityResultCallback<ActivityResult>)
    )

    /**
     * Guards the band-show analytics event in updatePlusBand so that it fires at most once per
     * activity instance.
     */
    var plusBandShown = false

    /**
     * Runs under the activity's monitor, as onLoadingStarted and onLoadingFinished do. When the
     * form or prefill yields a country, the address format for that country is looked up and
     * loading is started; offline, only a toast appears and loading is not started. The pay-button
     * image is updated on every path.
     */
    @Synchronized
    override fun onPrepared(method: PaymentMethodBase, z: Boolean) {
        // Without a valid shipping address Place order stays on: it asks for the delivery details.
        super.onPrepared(method, z || !AddressFormManager.isShippingValid(addressFormat))

        // DefaultOrderSummaryHost has no members; it is only handed on to the lookup callback.
        val host: OrderSummaryHost = DefaultOrderSummaryHost()
        val country: String? = this.getAddressField("country")

        if (!TextUtils.isEmpty(country)) {
            if (app.ui.AppUtils.isNetworkConnected()) {
                this.onLoadingStarted()
                // The !! cannot fail here, because TextUtils.isEmpty treats null as empty.
                // Locale.ROOT lowercases "US" to "us" whatever the device locale; the callback
                // still receives the country as it was entered.
                val lowerCase: String = country!!.lowercase(Locale.ROOT)
                CartManager.lookupAddress(this, AddressFormatCallback(host, this, country), lowerCase)
            } else {
                CoreApplication.showToast(getString(R.string.no_internet_connection))
            }
        }

        this.updatePayButtonImage()
    }

    @Synchronized
    override fun onLoadingStarted() {
        super.onLoadingStarted()
    }

    @Synchronized
    override fun onLoadingFinished() {
        super.onLoadingFinished()
    }

    /**
     * Before a cart is loaded, this falls back to the API client's country code.
     */
    override fun getShippingCountry(): String {
        val cart1 = this.cart
        return if (cart1 != null) cart1.shipping_country else ApiClient.getCountryCode()
    }

    override fun getCartBackend(): CartBackend? = this.cart

    /**
     * The order of steps matters. The cart must be loaded and the pickup flag computed before the
     * adapter is built, because the adapter receives both. Observers are attached only after the
     * presenter and adapter exist, because their callbacks use them.
     */
    override fun onContentCreated(bundle: Bundle?) {
        if (this.supportActionBar != null) {
            this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            this.supportActionBar!!.setHomeButtonEnabled(true)
        }
        ViewUtils.setActionBarTypeface(this)

        scrollView = this.findViewById<NestedScrollView>(R.id.nested_scroll_view)
        val recyclerView = this.findViewById<RecyclerView>(R.id.shipping_options_recyclerview)
        val extras = this.intent.extras
        // Without extras the screen closes at once, leaving cart, presenter and adapters unset.
        if (extras == null) {
            this.supportFinishAfterTransition()
            return
        }

        // Records when the checkout flow started, in epoch milliseconds, under
        // "checkout_flow_start_time".
        CoreApplication.instance.getPreferences().edit()
            .putLong(
                "checkout_flow_start_time",
                System.currentTimeMillis()
            )
            .apply()
        AddressFormManager.markActivityStart()

        shoppingCartId = extras.getLong("ARG_SHOPPING_CART_ID")
        cart = CartManager.findCartById(shoppingCartId)

        // The country match ignores case. The FedEx check accepts either the cart-level flag or
        // any carrier option.
        if ("us".equals(cart!!.shipping_country, ignoreCase = true)) {
            if (cart!!.hasFedexOption || cart!!.hasAtLeastOneFedexCarrierOption()) {
                pickupLocationsEnabled =
                    "on" == settings.getString("pick_up_locations")
            }
        }

        summaryPresenter = PromoCodeController(
            this, this,
            this, cart, this.findViewById<View?>(R.id.order_summary), scrollView, preferences
        )
        MerchantSection(
            this,
            cart,
            this.findViewById<View?>(R.id.content_merchant_section)).bind()

        ageLimitView = this.findViewById<View?>(R.id.age_limit_dk)
        soltatorPlusNoteView = this.findViewById<TextView?>(R.id.tv_soltator_plus_note)

        lineItemAdapter = SubscriptionConcatAdapter(
            this, cart!!, this,
            this, pickupLocationsEnabled, this
        )
        recyclerView.setAdapter(lineItemAdapter)

        if (!preferences.getBoolean("feedback requested", false)) {
            // Request feedback after they enter the flow
            feedbackRequested = true
        }

        // A non-null bundle means the activity is being recreated, so the purchase order saved in
        // onSaveInstanceState is brought back.
        if (bundle != null) {
            savedPurchaseOrder =
                bundle.getSerializable("purchase_order_full") as PurchaseOrderFull?
        }

        if (cart != null) {
            paymentAdapter.cartId = cart!!.id
        }

        // Checkout results from viewModel.checkout, started in submitPurchaseOrder, arrive here.
        viewModel.purchaseOrderResult.observe(this) { result -> onPurchaseOrderResult(result) }
        viewModel.cart.observe(this, CheckoutStateObserver(this, 1))

        val model = viewModel
        // Launched in viewModelScope, so the load belongs to the ViewModel rather than to this
        // activity instance.
        model.viewModelScope.launch {
            model.loadPlusSubscription()
        }

        model.subscription.observe(this, CheckoutStateObserver(this, 0))

        // The whole Plus setup is skipped unless the setting equals "on", ignoring case.
        if ("on".equals(settings.getString("soltator_plus"), ignoreCase = true)) {
            viewModel.subscriptionPlan.observe(this, ResultObserver(this, 1))

            // The helper is created once; its callback is reassigned on every pass.
            if (plusCheckoutHelper == null) {
                plusCheckoutHelper = PlusCheckoutHelper(this)
            }
            plusCheckoutHelper!!.callback = PlusSubscriptionHandler(this)

            viewModel.subscriptionResult.observe(this, ResultObserver(this, 0))
            // Handles the server's answer to a Plus purchase. A client secret leads to Stripe
            // confirmation. A subscription without a secret counts as done at once. Anything else,
            // or a failure, is shown as a subscription error.
            viewModel.plusPurchaseOrder.observe(this) { result ->
                val helper = plusCheckoutHelper ?: return@observe
                when (result) {
                    is Result.Success -> {
                        val clientSecret = result.body.clientSecret
                        val subscription = result.body.subscription
                        if (clientSecret != null) {
                            // Stripe confirms the subscription's first payment (3-D Secure when the
                            // card asks for it); the outcome comes back through onActivityResult.
                            helper.paymentViewModel.value.stripe.confirmPayment(
                                this, ConfirmPaymentIntentParams.create(clientSecret)
                            )
                        } else if (subscription != null) {
                            // No client secret means no further payment step is needed, so the
                            // returned subscription is handed straight to the success callback.
                            helper.callback?.onPlusSubscriptionSuccess(subscription, false)
                        } else {
                            // A success that carries neither a secret nor a subscription cannot be
                            // completed, so the generic error text is shown.
                            helper.callback?.showUserSubscriptionError(getString(R.string.oops_error))
                        }
                    }
                    is Result.Failure -> helper.callback?.showUserSubscriptionError(result.message)
                    is Result.ServerError -> helper.callback?.showUserSubscriptionError(result.error)
                }
            }
        }
    }

    /**
     * Each call builds a new PaymentAddressSection, replacing the previous one, and renders it.
     * The currency comes from the cart when both the cart and its currency exist; otherwise it
     * comes from the default locale. For example, a cart priced in EUR gives "EUR".
     */
    override fun showReviewOrderSheet() {
        val country = this.getShippingCountry()
        val cart1 = this.cart
        val currencyCode: String
        val currency: Currency? = cart1?.currency
        if (cart1 != null && currency != null) {
            currencyCode = currency.currencyCode
        } else {
            currencyCode = Currency.getInstance(Locale.getDefault()).currencyCode
        }
        paymentAddressSection = PaymentAddressSection(
            this, country, currencyCode, this.cart, null,
            addressFormat, contentView, checkoutForm, "Review order", true,
            featureFlags
        )
        paymentAddressSection!!.render(true)
    }

    /**
     * The instruction is stored in checkoutForm.stateCode. checkoutWithMethod and submitOrder
     * check that field, and submitPurchaseOrder copies it into shipping_instructions. The visible
     * field is updated only when the address section exists.
     */
    override fun setDeliveryInstructions(deliveryInstruction: String?) {
        this.checkoutForm!!.stateCode = deliveryInstruction
        if (paymentAddressSection != null) {
            paymentAddressSection!!.deliveryInstructionsField.editText!!.setText(deliveryInstruction)
        }
    }

    /**
     * Does nothing unless the store holds a voucher code. The popup is kept in store.reminderPopup
     * and shown one second later on the main looper, while the show event is logged right away.
     */
    override fun showVoucherReminder() {
        val store = voucherStore

        val reminderAction = app.dispatch4.CallbackDispatcher(this, 18)

        val code = store.loadVoucher()
        if (code != null) {
            store.dismissReminder()
            val applyListener = VoucherReminderCloseListener(store, code)
            val popup = AlertPopup(this, applyListener)
            store.reminderPopup = popup
            popup.title = code.bodyCheckoutApply
            popup.actionText = code.checkoutCtaCopy
            popup.actionListener = reminderAction
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(ActionRunnable(popup, 0), 1000)
            store.logVoucherEvent(AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_SHOW, code)
        }
    }

    /**
     * When the cart requires delivery instructions and none are set, placement stops. The page
     * scrolls so that the content view's top reaches the top of the screen, and the spinner is
     * stopped. For example, with scrollY 1200 and top 300, the scroll is by -900 vertically, and
     * horizontally by -scrollX back to 0.
     */
    override fun checkoutWithMethod(method: PaymentMethodBase) {
        if (this.cart!!.isDeliveryInstructionsRequired && TextUtils.isEmpty(
                checkoutForm!!.stateCode
            )
        ) {
            CoreApplication.showToastRes(R.string.please_choose_delivery_instruction)
            val top: Int = contentView.getTop()
            if (scrollView != null) {
                val nestedScrollView: NestedScrollView? = scrollView
                nestedScrollView!!.smoothScrollBy(
                    0 - nestedScrollView.scrollX,
                    top - nestedScrollView.scrollY
                )
            }
            this.onLoadingFinished()
            return
        }
        // Otherwise the chosen method goes ahead only after the legal terms are accepted.
        LegalTermsHelper.checkLegalAccepted(
            this.legalContainer,
            ClickTask(4, this, method)
        )
    }

    /**
     * The reordered layout is used only when the flag is exactly 1; any other value, including 0,
     * keeps the default layout.
     */
    override fun getLayoutResId(): Int {
        return if (featureFlags.getLong("checkout_overview_change_address") == 1L) {
            R.layout.content_order_summary_tweak_reorder
        } else {
            R.layout.content_order_summary
        }
    }

    /**
     * Bridges a ready purchase order into submitCheckout as a non-Google Pay checkout. Both the
     * body and the cart must be non-null.
     */
    class PurchaseOrderCallback(val activity: OrderSummaryActivity2) :
        app.checkout3.PurchaseOrderCallback {
        override fun onPurchaseOrder(purchaseOrderBody: PurchaseOrderBody?) {
            activity.purchaseOrderBody = purchaseOrderBody
            activity.submitCheckout(activity.cart!!.id, purchaseOrderBody!!, false)
        }

        /**
         * A failure is only logged; the user sees nothing from this callback.
         */
        override fun onError() {
            Log.e("OrderSummaryActivity", "onError")
        }
    }

    /**
     * Rebuilds the list of payment methods available for the current cart.
     */
    override fun buildListItems() {
        // Clearing first makes every call rebuild the list rather than add duplicates. Card, iDEAL
        // and Bancontact follow the API client's country code, while Google Pay follows the cart's
        // shipping country.
        val adapter = paymentAdapter
        adapter.methods.clear()

        if (kotlin.jvm.internal.k_2.U(1, cart)) {
            adapter.addMethod(cardMethod)

            if ("nl" == ApiClient.getCountryCode()) {
                adapter.addMethod(IdealMethod())
            }
            if ("be" == ApiClient.getCountryCode()) {
                adapter.addMethod(BancontactPayment())
            }

            val shoppingCartId: Long = shoppingCartId

            if (GooglePayHelper.isAllowedType(CartManager.findCartById(shoppingCartId).shipping_country)) {
                val googlePay = GooglePayHelper.getInstance()

                // Google Pay is added asynchronously, at index 0, only when the readiness check
                // succeeds. Both outcomes refresh the summary again, because the refresh at the
                // end of this method may already have run.
                val callback: GooglePayHelper.GooglePayCallback = object : GooglePayHelper.GooglePayCallback {
                    override fun onFailure() {
                        this@OrderSummaryActivity2.refreshSummaryItems()
                    }

                    override fun onSuccess() {
                        googlePayEnabled = true
                        val googlePayMethod = GooglePayMethod()
                        paymentAdapter.methods.add(0, googlePayMethod)
                        paymentAdapter.notifyItemInserted(0)
                        refreshSummaryItems()
                    }
                }

                GooglePayHelper.checkReadyToPay(this, callback)
            }
        }

        // PayPal is appended last, after any card-group methods.
        if (kotlin.jvm.internal.k_2.U(2, cart)) {
            adapter.addMethod(PayPalMethod())
            adapter.notifyItemInserted(adapter.itemCount)
        }

        this.refreshSummaryItems()
    }

    override fun setGooglePayButtonLayout() {
        googlePayButtonStub.setLayoutResource(R.layout.buy_with_googlepay_button)
    }

    /**
     * Google Pay checkout starts only after the legal terms are accepted.
     */
    override fun startGooglePayCheckout() {
        LegalTermsHelper.checkLegalAccepted(
            this.legalContainer,
            CheckoutAction(this, 0)
        )
    }

    /**
     * There are four outcomes. Missing required instructions stop with a scroll. An invalid
     * shipping address goes through the legal terms to CheckoutSuccessCallback. A non-subscriber
     * goes through the legal terms to CheckoutAction. A current Plus subscriber goes straight to
     * the base class, with no legal check here.
     */
    override fun submitOrder() {
        if (this.cart!!.isDeliveryInstructionsRequired && TextUtils.isEmpty(
                checkoutForm!!.stateCode
            )
        ) {
            CoreApplication.showToastRes(R.string.please_choose_delivery_instruction)
            val top: Int = contentView.getTop()
            if (scrollView != null) {
                val nestedScrollView: NestedScrollView? = scrollView
                nestedScrollView!!.smoothScrollBy(
                    0 - nestedScrollView.scrollX,
                    top - nestedScrollView.scrollY
                )
            }
            this.onLoadingFinished()
            return
        }
        // Without a valid shipping address, the accepted terms lead on to the delivery details.
        if (!AddressFormManager.isShippingValid(addressFormat)) {
            LegalTermsHelper.checkLegalAccepted(this.legalContainer, CheckoutSuccessCallback(this, 0))
            return
        }
        if (this.isNotPlusSubscriber) {
            LegalTermsHelper.checkLegalAccepted(
                this.legalContainer,
                CheckoutAction(this, 1)
            )
        } else {
            super.submitOrder()
        }
    }

    /** The checkout call answered: a placed order opens the confirmation, a failure is shown. */
    fun onPurchaseOrderResult(result: Result<*>?) {
        // The spinner stops for every result. Results other than Success and Failure are otherwise
        // ignored.
        onLoadingFinished()
        when (result) {
            is Result.Success<*> -> {
                // The success body is cast to PurchaseOrderFull. The confirmation screen receives
                // the placed order together with its id, the cart, the selected method and the
                // form data.
                val order = result.body as PurchaseOrderFull
                GooglePayHelper.trackPlaceOrder(cart, googlePayEnabled)
                GooglePayHelper.openOrderConfirmation(
                    this, cart, purchaseOrderBody, order, paymentAdapter.getSelected(), shoppingCartId,
                    checkoutForm, addressFormat, order.id, false, false, null
                )
            }
            is Result.Failure -> showCheckoutError(result.message)
            else -> {}
        }
    }

    /** Submits the order once the legal terms have been accepted (CheckoutAction). */
    fun submitAcceptedOrder() {
        // Calls the base implementation directly, skipping this class's instruction, address and
        // subscriber checks.
        super.submitOrder()
    }

    /**
     * Without a cart, no sheet is requested. The request carries the cart total, the currency, the
     * merchant name and a key read from string resources.
     */
    override fun showPaymentSheet() {
        val cart = this.cart ?: return
        try {
            GooglePayHelper.loadPaymentData(
                this,
                GooglePayHelper.createPaymentDataRequest(
                    cart.total_amount, cart.currency, cart.merchant.name,
                    getString(R.string.STRIPE_PUBLISHABLE_KEY)
                )
            )
        } catch (e: JSONException) {
            // A request that can't be built shows no sheet; it is only logged.
            Log.e("OrderSummaryActivity", "JSONException", e)
        }
    }

    /**
     * Loading starts first. A Plus plan offered to a non-subscriber sends the selected payment
     * method, form, address format and plan to PlusCheckoutHelper instead of checking out the
     * cart. If the helper is null, nothing is submitted.
     */
    fun placeOrder(cartId: Long, purchaseOrderBody: PurchaseOrderBody?) {
        this.onLoadingStarted()
        val plan = this.plusPlan
        if (plan != null && this.isNotPlusSubscriber) {
            val selectedPlan = plusPlan
            if (selectedPlan != null) {
                val helper = plusCheckoutHelper
                if (helper != null) {
                    helper.handlePaymentMethod(
                        paymentAdapter.getSelected(), checkoutForm,
                        addressFormat, selectedPlan
                    )
                }
            }
        } else {
            submitPurchaseOrder(cartId, purchaseOrderBody)
        }
    }

    /**
     * Completes the body before checkout. A missing shipping email is taken from the payment's
     * full address when that map exists, otherwise from the form's field options. When the payment
     * map exists but has no "email" key, the email stays null. The result arrives through
     * purchaseOrderResult.
     */
    fun submitPurchaseOrder(cartId: Long, purchaseOrderBody: PurchaseOrderBody?) {
        val body = purchaseOrderBody!!
        val form: CheckoutForm = this.checkoutForm!!
        body.shipping_instructions = form.stateCode
        val shipping = body.shipping
        if (shipping.email == null) {
            val fullAddress = body.payment.fullAddress
            if (fullAddress != null) {
                shipping.email = fullAddress["email"]
            } else {
                val map = form.fieldOptions
                if (map != null) {
                    shipping.email = map["email"]
                }
            }
        }
        // A shipping address still missing after the email step falls back to the form's field
        // options.
        val shipping1 = body.shipping
        if (shipping1.fullAddress == null) {
            shipping1.fullAddress = this.checkoutForm!!.fieldOptions
        }
        // The selected method is given the current cart before the request is sent.
        paymentAdapter.getSelected().setCart(cart)
        viewModel.checkout(cartId, body)
    }

    override fun trackAndroidPayButton() {
        CartEventLogger.logCartEvent(
            this.cart,
            AnalyticsEvent.CHECKOUT_FLOW_BUTTON_ANDROID_PAY
        )
    }

    /**
     * The cooldown is read in minutes and defaults to 0; zero, a negative value or null disables
     * the screen. For example, 30 becomes 1,800,000 ms, and the confirmation opens only when more
     * time than that has passed since the stored timestamp. With no timestamp stored, the default
     * 0 makes the gap the whole epoch time, so it opens.
     */
    override fun checkAddressConfirmation() {
        val cooldownMinutes = settings
            .getIntSetting(
                0,
                "address_speed_bump_cooldown"
            )
        val cooldownTimestampMilis =
            cooldownMinutes?.takeIf { it > 0 }?.let { TimeUnit.MINUTES.toMillis(it.toLong()) }
        val condition = cooldownTimestampMilis != null &&
                System.currentTimeMillis() -
                preferences.getLong(
                    "LAST_TIME_WHEN_FINAL_DELIVERY_ADDRESS_CONFIRMATION_WAS_OPENED_IN_MILLIS",
                    0L
                ) > cooldownTimestampMilis
        if (condition) {
            val intent =
                Intent(this, FinalDeliveryAddressConfirmationActivity::class.java)
            if (paymentAddressSection != null) {
                intent.putExtra(
                    "ARG_DISPLAY_ADDRESS",
                    paymentAddressSection!!.getAddressText()
                )
            }
            // True only when a form exists, its country code is empty and the address format has a
            // valid prefill.
            intent.putExtra(
                "ARG_HAS_USER_PREFILL",
                checkoutForm != null && TextUtils.isEmpty(checkoutForm!!.countryCode) && AddressFormManager.hasValidPrefill(
                    addressFormat
                )
            )
            intent.putExtra(
                "ARG_PREFILL_PROPERTY",
                AddressFormManager.getPrefillStatus(addressFormat)
            )
            // Request 1010 has no branch in onActivityResult here, so its result reaches only the
            // base class.
            this.startActivityForResult(intent, 1010)
        }
    }

    /**
     * The plus band is updated first, from the fields as they are. The cart is then re-read by id
     * and bound. An empty cart closes the screen before any of the views below are touched.
     */
    fun refreshCart() {
        this.updatePlusBand(plusPlan)

        // Load cart.
        cart = CartManager.findCartById(cart!!.id)
        summaryPresenter!!.summaryDelegate.bind(cart, false)
        updateTotalPrice()

        val loadedCart = cart
        if (loadedCart == null || loadedCart.items == null || loadedCart.items.isEmpty()) {
            // There is no items, user may come back after deleting the items.
            // Finishing activity now.
            supportFinishAfterTransition()
            return
        }

        summaryPresenter!!.updateCouponViews(cart)
        lineItemAdapter!!.refreshCarrierServices()
        // The lookup is asynchronous. A success updates shipTo and rebinds; an error leaves the
        // previous shipTo in place.
        CartManager.lookupAddress(
            this,
            object : CartManager.AddressCallback {
                override fun onAddressFormat(addressFormat: AddressFormat?) {
                    val delegate = summaryPresenter!!.summaryDelegate
                    delegate.shipTo = addressFormat?.ship_to
                    delegate.bind(cart, false)
                }

                override fun onError(s: String?) {
                    // No op
                }
            }, cart!!.shipping_country
        )
        // The age-limit notice shows only for merchants whose country is "dk", ignoring case.
        if (cart!!.merchant != null && cart!!.merchant.country != null && "dk".equals(
                cart!!.merchant.country, ignoreCase = true
            )
        ) {
            ageLimitView!!.visibility = View.VISIBLE
        } else {
            ageLimitView!!.visibility = View.GONE
        }
        if (paymentAddressSection != null) {
            paymentAddressSection!!.cart = cart
            // Relay (pickup) carriers get the recipient heading; every other type gets the
            // delivery heading.
            if (CarrierServiceUtils.ServiceType.RELAY == CarrierServiceUtils.getServiceType(paymentAddressSection!!.cart)) {
                paymentAddressSection!!.deliveryHeading.setText(R.string.recipient_address_and_payment)
            } else {
                paymentAddressSection!!.deliveryHeading.setText(R.string.delivery_and_payment)
            }
        }
    }

    /**
     * The screen is started with request 1006; an accepted result turns shipping on through
     * onToggle(true).
     */
    override fun onRetry() {
        val intent = Intent(this, IcePackInfoActivity::class.java).apply {
            putExtra("ARG_SHOPPING_CART_ID", shoppingCartId)
        }
        startActivityForResult(intent, 1006)
    }

    /**
     * A marker implementation with no members, used by onPrepared.
     */
    class DefaultOrderSummaryHost : OrderSummaryHost

    /**
     * Results first go through the request-code branches. When a Plus helper exists, they are then
     * given to it, and they always reach the base class at the end.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            // An OK result reloads the cart into the presenter and redraws the screen.
            564 -> {
                if (resultCode == Activity.RESULT_OK) {
                    summaryPresenter!!.cart = CartManager.findCartById(shoppingCartId)
                    this.refreshCart()
                }
            }
            // The result code is not checked here; any returned option's name becomes the delivery
            // instruction.
            1000 -> if (intent != null && intent.hasExtra("ARG_SELECTED_OPTION")) {
                val option = intent.getSerializableExtra("ARG_SELECTED_OPTION") as OptionBackend?
                option?.let {
                    setDeliveryInstructions(it.name)
                }
            }
            // Shipping is turned on only when the result is OK and "ARG_ICE_PACK_ACCEPTED" is
            // explicitly true.
            1006 -> {
                if (resultCode == Activity.RESULT_OK && intent != null
                    && intent.hasExtra("ARG_ICE_PACK_ACCEPTED")
                    && intent.getBooleanExtra("ARG_ICE_PACK_ACCEPTED", false)
                ) {
                    onToggle(true)
                }
            }
            // Applies the picked pickup location using the carrier stored by onCarrierSelected;
            // both values must be non-null.
            1009 -> {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    if (intent.hasExtra("pickup_location")) {
                        val location = intent.getSerializableExtra("pickup_location") as PickupLocation?
                        val carrier = selectedCarrier
                        if (carrier != null && location != null) {
                            updateCartCarrier(carrier.carrierServiceSystemId, location.id)
                        }
                    }
                }
            }
            // Only logs the success event; nothing else changes here.
            4456 -> if (resultCode == Activity.RESULT_OK && intent != null) {
                CartEventLogger.logCartEvent(
                    this.cart,
                    AnalyticsEvent.CHECKOUT_FLOW_ANDROID_PAY_SUCCESS
                )
            }
            // When the current purchase order has no coupon, the promo UI goes back to its
            // collapsed state: the add link is shown, the entry frame is hidden and the input is
            // cleared.
            1003, 1004 ->
                if (resultCode == Activity.RESULT_OK && intent != null
                    && intent.hasExtra("ARG_ADDRESS_INTENT_DATA")
                    && intent.hasExtra("PURCHASE_ORDER")
                ) {
                    val body = this.purchaseOrderBody
                    if (body != null && body.coupon_code == null) {
                        val presenter = summaryPresenter!!
                        presenter.addPromoCode.visibility = View.VISIBLE
                        presenter.enterPromoFrame.visibility = View.GONE
                        presenter.promoCodeInput.setText(null)
                    }
                }
        }

        // Hand the result to the Plus checkout helper.
        val helper = plusCheckoutHelper
        // This runs for every request code.
        if (helper != null) {
            Log.e("PLUS", "called onActivityResult! of PlushCheckoutHelper")
            // For 1003 or 1004 with an OK result, the card parameters are stored on the helper,
            // and may be null if the extra is missing. Request 4457 is read as Google Pay
            // PaymentData.
            if (requestCode != 1003 && requestCode != 1004) {
                if (requestCode == 4457) {
                    when (resultCode) {
                        Activity.RESULT_OK -> if (intent != null) {
                            // The PaymentData JSON is used twice. Gson maps it into
                            // GooglePaymentMethod, and Stripe builds payment-method parameters
                            // from it. The created payment method then goes to
                            // GooglePayPaymentMethodCallback.
                            val paymentData = PaymentData.getFromIntent(intent)
                            if (paymentData != null) {
                                val json = paymentData.toJson()
                                val jsonObject = JSONObject(json)
                                val googlePaymentMethod = JsonUtils.gson.fromJson(
                                    jsonObject.toString(),
                                    GooglePaymentMethod::class.java
                                )
                                val googlePayMethod = GooglePayMethod()
                                val stripeHelper = helper.paymentViewModel.value
                                val methodCallback = GooglePayPaymentMethodCallback(helper, googlePayMethod, googlePaymentMethod)
                                val params = PaymentMethodCreateParams.createFromGooglePay(JSONObject(json))
                                stripeHelper.stripe.createPaymentMethod(
                                    params,
                                    callback = PaymentMethodResultListener(stripeHelper, methodCallback)
                                )
                            }
                        }
                        Activity.RESULT_CANCELED -> {
                            val callback = helper.callback
                            if (callback != null) {
                                callback.showUserSubscriptionError("User canceled canceled payment")
                            }
                        }
                        // On a wallet error, the status code from the intent decides the
                        // unavailable message; a missing status shows nothing.
                        AutoResolveHelper.RESULT_ERROR -> {
                            val status = AutoResolveHelper.getStatusFromIntent(intent)
                            if (status != null) {
                                GooglePayHelper.showWalletUnavailable(helper.activity, status.statusCode)
                            }
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                val cardParams: CardParams? = intent?.getParcelableExtra<CardParams>("card_params")
                helper.cardParams = cardParams
            }
            val stripeHelper = helper.paymentViewModel.value
            val resultCallback = PaymentIntentResultHandler(helper)
            if (stripeHelper.stripe.isPaymentResult(requestCode, intent)) {
                stripeHelper.activity.lifecycleScope.launch {
                    stripeHelper.onPaymentResult(requestCode, intent, resultCallback)
                }
            }
        }

        // Called last, so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * The Plus result is built only when a plan exists, from the plan total and the current
     * subscription. The confirmation gets the saved purchase order and the Google Pay token.
     */
    override fun submitSoltatorPlusPurchase(googlePayToken: String?) {
        // handler a subscription purchase
        val soltatorPlusPurchaseResult = if (plusPlan != null)
            (SoltatorPlusPurchaseResult(plusPlan!!.totalAmount, plusSubscription)) else null
        GooglePayHelper.openOrderConfirmation(
            this,
            cart,
            purchaseOrderBody,
            savedPurchaseOrder,
            paymentAdapter.getSelected(),
            shoppingCartId, checkoutForm, addressFormat, googlePayToken, false,
            false, soltatorPlusPurchaseResult
        )
    }

    /**
     * The cart is stored in CartManager before refreshCart, because refreshCart re-reads it by id.
     * The carrier section then logs one review-screen event per carrier service.
     */
    override fun onCartUpdated(cart: CartBackend?) {
        // Handle the updated cart.
        CartManager.updateCart(cart)
        this.refreshCart()
        summaryPresenter!!.cart = cart
        updatePlusBand(plusPlan)
        lineItemAdapter!!.carrierSection?.let { x ->
            val size = x.carrierServices.size
            for (i in 0 until size) {
                // A missing service or field is logged as an empty name or type instead of being
                // skipped.
                val service = x.carrierServices.getOrNull(i) as CarrierService?
                val carrierDisplayName = service?.carrierDisplayName ?: ""
                val serviceType = service?.service_type ?: ""
                val minDeliveryTime =
                    DateUtils.toHours(service?.promisedDeliveryDateFrom)
                val maxDeliveryTime =
                    DateUtils.toHours(service?.promisedDeliveryDateTo)
                val shippingPrice = service?.cart_total?.shipping_amount
                CartEventLogger.logCartEvent(
                    x.cart, AnalyticsEvent.CHECKOUT_REVIEW_ORDER_SCREEN
                    , "carrier_display_name", carrierDisplayName
                    , "shipping_price", shippingPrice
                    , "shipping_option", serviceType
                    , "estimated_delivery_time_min_hours", minDeliveryTime
                    , "estimated_delivery_time_max_hours", maxDeliveryTime
                    , "position_of_option", i
                    , "interaction_count", x.interactionCount
                )
            }
            // The count goes up after logging. For example, three services log positions 0, 1 and
            // 2, all with interaction_count 0, and the count then becomes 1.
            if (x.carrierServices.isNotEmpty()) {
                x.interactionCount++
            }
        }

    }

    /**
     * Nothing is logged without a cart. The pickup-locations flag is passed to CarrierServiceUtils
     * only when carrier details exist; when they are null, "Pickup locations" is logged as false.
     */
    override fun trackReviewOrderScreen() {
        val cart1 = this.cart
        if (cart1 != null) {
            val hasRelayCarrier: Boolean = cart1.carrier_service_details?.let {
                CarrierServiceUtils.setPickupLocationsEnabled(cart1.id, pickupLocationsEnabled)
                this.cart!!.carrier_service_details.any { s ->
                    CarrierServiceUtils.ServiceType.RELAY == CarrierServiceUtils.getServiceType(s)
                }
            } ?: false

            CartEventLogger.logCartEvent(
                this.cart,
                AnalyticsEvent.CHECKOUT_FLOW_SHOW_REVIEW_ORDER_SCREEN,
                "Google Pay enabled",
                googlePayEnabled,
                "Cart total",
                this.cart!!.total_amount,
                "Cart shipping",
                this.cart!!.shipping_amount,
                "Existing customer",
                GooglePayHelper.isExistingCustomer(),
                "Prefill",
                AddressFormManager.getPrefillStatus(addressFormat),
                "Pickup locations",
                hasRelayCarrier
            )
        }
    }

    /**
     * A relay carrier opens the location picker (request 1009) with the cart's current location if
     * there is one, the merchant id and the carrier id. Any other carrier updates the cart at once
     * with no relay place.
     */
    override fun onCarrierSelected(carrier: CarrierService?) {
        selectedCarrier = carrier
        if (CarrierServiceUtils.ServiceType.RELAY == CarrierServiceUtils.getServiceType(carrier)) {
            val intent = Intent(this, LocationPickerActivity::class.java).apply {
                this@OrderSummaryActivity2.cart!!.pickup_location_details?.let { details ->
                    details.location?.let {
                        putExtra("location", it)
                    }
                }
                putExtra("merchant_id", this@OrderSummaryActivity2.cart!!.merchant_id)
                putExtra(
                    "carrier_service_system_id",
                    carrier!!.carrierServiceSystemId
                )
            }
            this.startActivityForResult(intent, 1009)
        } else {
            this.updateCartCarrier(carrier!!.carrierServiceSystemId, null)
        }
    }

    /**
     * The body is stored first, because placeOrder and later confirmation steps read
     * purchaseOrderBody.
     */
    override fun onPurchaseOrderReady(body: PurchaseOrderBody?) {
        this.purchaseOrderBody = body
        placeOrder(cart!!.id, body)
    }

    /**
     * When the form and its address map exist, only that map is searched, and a missing key
     * returns null even if the prefill has one. The prefill shipping address is searched only when
     * the form or its map is absent. For example, form fields without "country" give null.
     */
    fun getAddressField(key: String): String? {
        val form = checkoutForm
        if (form != null) {
            val fields = form.addressFields
            if (fields != null) {
                return if (fields.containsKey(key)) checkoutForm!!.addressFields[key] else null
            }
        }
        val format = addressFormat
        if (format != null) {
            val prefill = format.prefill
            val shippingAddress = prefill?.shipping?.address
            if (shippingAddress != null && shippingAddress.containsKey(key)) {
                return shippingAddress[key]
            }
        }
        return null
    }

    /**
     * A missing shipping address is filled from the form's address fields, or else from its field
     * options. The checkout is then sent with the current Plus plan id, and the listener feeds its
     * outcome back into this activity.
     */
    fun submitCheckout(cartId: Long, body: PurchaseOrderBody, fromGooglePay: Boolean) {
        val shipping = body.shipping
        if (shipping.fullAddress == null) {
            val form = checkoutForm
            if (form != null) {
                val fields = form.addressFields
                if (fields != null) {
                    shipping.fullAddress = fields
                } else {
                    val options = form.fieldOptions
                    if (options != null) {
                        shipping.fullAddress = options
                    }
                }
            }
        }
        CartManager.checkout(this, cartId, cart, body, plusPlanId, object : CartManager.CheckoutListener {
            // A Google Pay checkout confirms price changes when its own setting is 1, and
            // otherwise falls back to the regular setting. Every other checkout uses only the
            // regular setting.
            override fun canConfirmPriceChange(): Boolean {
                if (fromGooglePay) {
                    if (settings.getIntSetting(0, "price_change_gpay_dialog_checkout").toInt() == 1) {
                        return true
                    }
                }
                return settings.getIntSetting(0, "price_change_regular_dialog_checkout").toInt() == 1
            }

            // The page scrolls to its very top, (0, 0), as the error snackbar appears.
            override fun onError(message: String?) {
                CartSummaryUtils.showSnackbar(this@OrderSummaryActivity2, message)
                onLoadingFinished()
                val nestedScrollView = scrollView
                if (nestedScrollView != null) {
                    nestedScrollView.smoothScrollBy(0 - nestedScrollView.scrollX, 0 - nestedScrollView.scrollY)
                }
            }

            override fun onCartUpdated(cart: CartBackend?) {
                this@OrderSummaryActivity2.onCartUpdated(cart)
            }

            // placeOrder may still route the order to the Plus helper instead of the cart
            // checkout.
            override fun onCheckoutReady(cartId: Long, body: PurchaseOrderBody?) {
                this@OrderSummaryActivity2.placeOrder(cartId, body)
            }

            override fun onCheckoutStart() {
                this@OrderSummaryActivity2.onLoadingStarted()
            }

            override fun onCheckoutDone() {
                this@OrderSummaryActivity2.onLoadingFinished()
            }
        })
    }

    /**
     * The body is built from the cart as stored in CartManager. It keeps the coupon, country,
     * state, ice pack and zip, and replaces the carrier and relay place. Loading ends in both
     * callbacks.
     */
    fun updateCartCarrier(carrierServiceSystemId: String?, relayPlaceId: Long?) {
        this.onLoadingStarted()
        val carrierBackend = CartManager.findCartById(shoppingCartId)
        val putCartBody = PutCartBody(
            carrierBackend.coupon_discount?.code, carrierBackend.shipping_country,
            carrierBackend.shipping_state, carrierBackend.ice_pack, carrierBackend.shipping_zip,
            carrierServiceSystemId, relayPlaceId
        )
        soltatorGoApi!!.updateCart(
            shoppingCartId, putCartBody, CartManager.getCartContext(), null, this.plusPlanId
        ).enqueue(object : Callback<CartBackend> {
            override fun onResponse(call: Call<CartBackend>, response: Response<CartBackend>) {
                if (response.isSuccessful) {
                    val cartBackend = response.body()
                    this@OrderSummaryActivity2.onCartUpdated(cartBackend)
                } else {
                    // This calls the private handleError of this callback object.
                    this.handleError(response)
                }
                onLoadingFinished()
            }

            override fun onFailure(call: Call<CartBackend>, t: Throwable) {
                handleError(null)
                this@OrderSummaryActivity2.onLoadingFinished()
            }

            // The carrier services are refreshed from the adapter's data, so the UI does not keep
            // showing an option the server rejected. The server's error message is used when
            // present, otherwise the generic text.
            private fun handleError(soltatorResponse: Response<*>?) {
                lineItemAdapter!!.refreshCarrierServices()
                val err: ErrorResponse? = androidx.compose.ui.platform.n2_2.b0(soltatorResponse)
                this@OrderSummaryActivity2.showCheckoutError(
                    if (err != null && err.getError() != null) err.getError().message else
                        this@OrderSummaryActivity2.getString(R.string.oops_error)
                )
            }
        })
    }

    /**
     * Updates the cart's shipping with flag z and the current Plus plan id.
     */
    override fun onToggle(z: Boolean) {
        CartSummaryUtils.updateCartShipping(
            this, this, cart, z, true,
            this.plusPlanId
        )
    }

    /**
     * Updates the cart on the server; the Plus plan id is only sent when [z] is set.
     */
    fun refreshCartWithPlan(z: Boolean, pId: Long?) {
        // The request keeps every current cart field, including the carrier and pickup location.
        // Offline, a Failure is posted to viewModel.cart, so its observer handles it like a server
        // answer. Loading starts on both paths.
        val model = viewModel
        val cart1 = this.cart!!
        if (app.ui.AppUtils.isNetworkConnected()) {
            val putCartBody = PutCartBody(
                cart1.coupon_discount?.code, cart1.shipping_country, cart1.shipping_state,
                cart1.ice_pack, cart1.shipping_zip, cart1.carrier_service_system_id,
                cart1.pickup_location_id
            )
            model.api.updateCart(
                cart1.id, putCartBody, CartManager.getCartContext(), null,
                if (z) pId else null
            ).enqueue(
                CartBackendCallback(
                    model,
                    cart1
                )
            )
        } else {
            Log.e("OrderSummaryViewModel", "\u203c\ufe0f Skipping! No Internet connection.")
            model.cart.postValue(
                Result.Failure(
                    "No internet option.",
                    NoInternetException()
                )
            )
        }
        this.onLoadingStarted()
    }

    /**
     * When Google Pay is selected for a non-subscriber, the plan total is shown with the subscribe
     * label. If the plan lacks an amount or currency code, the views keep their old text.
     * Otherwise the cart total is shown only when both its currency and amount exist.
     */
    override fun updateTotalPrice() {

        // In case the user have selected GooglePay which will make him Soltator Plus subscriber,
        // the total amount shouldn't be the same as the cart total amount.
        // Also, the total price layout should change to indicate the price will be the google pay
        // option.
        if (paymentAdapter.getSelected() is GooglePayMethod && isNotPlusSubscriber) {
            val plan = plusPlan
            if (plan != null &&
                plan.totalAmount != null &&
                plan.currencyCode != null
            ) {
                val price: CharSequence =
                    com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                        plan.totalAmount!!.toDouble(),
                        plan.currencyCode, LocaleProvider.getInstance().locale
                    )
                totalPriceView.setText(price)
                totalLabel.setText(R.string.subscribe)
            }
            return
        }

        if (this.cart!!.currency != null && this.cart!!.total_amount != null) {
            totalLabel.setText(R.string.order_total)
            totalPriceView.text = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                this.cart!!.total_amount.toDouble(), this.cart!!.currency.currencyCode, LocaleProvider.getInstance().locale
            )
        }
    }

    /**
     * The presenter's dialog is dismissed on both paths. When feedback is pending, the dialog
     * replaces leaving, so a second back press then leaves.
     */
    public override fun onBackPressed() {
        this.summaryPresenter!!.dialog.dismiss()
        if (this.feedbackRequested) {
            this.showFeedbackDialog()
        } else {
            AddressFormManager.trackBackButton(
                "Review order",
                "", this.cart
            )
            super.onBackPressed()
        }
    }

    /**
     * The flag is cleared and the preference saved before the dialog shows. The dialog therefore
     * appears at most once per install, since onContentCreated no longer sets the flag once the
     * preference is true.
     */
    fun showFeedbackDialog() {
        this.feedbackRequested = false
        this.preferences.edit().putBoolean("feedback requested", true).apply()

        val b = AlertDialog.Builder(this)
        b.setTitle(R.string.tell_us_how_to_improve)
        b.setMessage(R.string.checkout_feedback_message)
        // "Close" only closes the dialog.
        b.setNegativeButton(R.string.close) { dialog, _ -> dialog.dismiss() }
        b.setPositiveButton(
            R.string.give_feedback,
            DialogClickListener(this, 4)
        )
        val dismissListener = ActivityDismissListener(this, 1)
        b.setOnDismissListener(dismissListener)
        b.setOnCancelListener(ActivityCancelListener(this, 0))
        b.create().show()
    }

    /**
     * Up mirrors back. With feedback pending, the event is consumed and the screen stays;
     * otherwise the back event is tracked and handling falls through to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> if (this.feedbackRequested) {
                this.showFeedbackDialog()
                this.summaryPresenter!!.dialog.dismiss()
                return true
            } else {
                AddressFormManager.trackBackButton(
                    "Review order", "",
                    this.cart
                )
                this.summaryPresenter!!.dialog.dismiss()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /*
    * --------------------------
    * Event Listeners
    * --------------------------
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(purchaseOrderParams: PurchaseOrderParams) {
        // The order id is passed as the cart id of submitCheckout, marked as a Google Pay
        // checkout. Events without an id are dropped, and the body must be non-null.
        val orderId = purchaseOrderParams.orderId
        if (orderId == null) {
            return
        }
        this.purchaseOrderBody = purchaseOrderParams.body
        this.submitCheckout(orderId, purchaseOrderBody!!, true)
    }

    /**
     * Only URIs with the "vivinopayment2" scheme are handled. The selected method receives the
     * redirect together with the saved purchase order, and loading is shown while it works.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return

        intent.data
            ?.takeIf { "vivinopayment2" == it.scheme }
            ?.let {
                val selectedMethod = paymentAdapter.getSelected()
                    ?: return@let
                onLoadingStarted()
                selectedMethod.onRedirect(it, savedPurchaseOrder)
            }
    }

    /**
     * The cart is refreshed on resume only while initialized is still false.
     */
    override fun onResume() {
        super.onResume()
        if (!initialized.get()) {
            refreshCart()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (savedPurchaseOrder != null) {
            outState.putSerializable("purchase_order_full", savedPurchaseOrder)
        }
    }

    /**
     * Google Pay chosen by a non-subscriber shows the subscribe image and the Plus note; every
     * other case shows the buy image and hides the note.
     */
    fun updatePayButtonImage() {
        if (paymentAdapter.getSelected() is GooglePayMethod && isNotPlusSubscriber) {
            googlePayButtonImage.setImageResource(R.drawable.subscribe_with_googlepay_button_content)
            soltatorPlusNoteView!!.visibility = View.VISIBLE
        } else {
            googlePayButtonImage.setImageResource(R.drawable.buy_with_googlepay_button_content)
            soltatorPlusNoteView!!.visibility = View.GONE
        }
    }

    /**
     * A subscription counts as active only if it exists, matches the cart's currency and is
     * active. The band shows when Plus isn't hidden and the plan matches the currency. Otherwise
     * an active subscriber still gets the subscribed state, even with a null plan.
     */
    fun updatePlusBand(plan: PlusSubscriptionPlan?) {
        val subscription = plusSubscription
        val isSoltatorPlusActive = subscription != null && subscription.currencyCheck(cart) &&
                plusSubscription!!.isPlusSubscriberActive()
        if (!CartSummaryUtils.isPlusHidden(cart) && plan != null && plan.currencyCheck(cart)) {
            lineItemAdapter!!.updateSubscriptionPlan(isSoltatorPlusActive, plan, plusEnabled)
            summaryPresenter!!.updatePlusSubscription(plusSubscription, plan, plusEnabled)
            if (!isSoltatorPlusActive && !plusBandShown) {
                val serializables = arrayOf<Serializable>("State", plusEnabled)
                PlusCheckoutHelper.PlusAnalytics.track(
                    AnalyticsEvent.PLUS_SUBSCRIPTION_BAND_SHOW,
                    serializables, this.eventTracker, this.cart, plan
                )
                plusBandShown = true
            }
        } else if (isSoltatorPlusActive) {
            lineItemAdapter!!.updateSubscriptionPlan(true, plan, plusEnabled)
            summaryPresenter!!.updatePlusSubscription(plusSubscription, plan, plusEnabled)
        }
    }

    /**
     * Does nothing when no plan is loaded.
     */
    fun trackPlusEvent(analyticsName: AnalyticsEvent?, plusEnabled: Boolean) {
        val plusSubscriptionPlan = this.plusPlan
        if (plusSubscriptionPlan == null) return
        PlusCheckoutHelper.PlusAnalytics.track(
            analyticsName, arrayOf<Serializable>(
                "State", plusEnabled
            ), this.eventTracker, this.cart, plusSubscriptionPlan
        )
    }

    /**
     * Returns false for an active subscription, or when Plus is disabled and there is no
     * subscription. Returns true when Plus is enabled with no subscription, and for an inactive
     * subscription whether or not Plus is enabled.
     */
    val isNotPlusSubscriber: Boolean
        get() {
            val subscription = this.plusSubscription
            if (!this.plusEnabled || subscription != null) {
                if (subscription == null || subscription.isPlusSubscriberActive()) {
                    return false
                }
            }
            return true
        }

    /**
     * With Plus enabled, this returns the loaded plan's id, or null with no plan. With Plus
     * disabled, it returns null unless an inactive subscription exists, in which case the plan id
     * is sent.
     */
    val plusPlanId: Long?
        get() {
            if (!this.plusEnabled) {
                val subscription = this.plusSubscription
                if (subscription == null || subscription.isPlusSubscriberActive()) {
                    return null
                }
            }
            val plan = this.plusPlan
            return if (plan != null) plan.planId else null
        }

    /**
     * A marker type with no members; showAndScrollTop accepts it.
     */
    interface OrderSummaryHost

    companion object {
        const val REQUEST_CODE_BASE = 0

        /**
         * Shows [message], marks the address form and scrolls back to the address section.
         */
        @JvmStatic
        fun showAndScrollTop(host: OrderSummaryHost, activity: OrderSummaryActivity2, message: String?) {
            // The toast shows first. The section's field error is set only when the address
            // section exists. The page scrolls to the content view's top, and the cart and total
            // are then refreshed.
            CoreApplication.showToast(message)
            val section: PaymentAddressSection? = activity.paymentAddressSection
            if (section != null) {
                AddressFormManager.showFieldError(
                    section.formContainer,
                    section.errorField, message
                )
            }
            val top: Int = activity.contentView.getTop()
            val nestedScrollView: NestedScrollView? = activity.scrollView
            if (nestedScrollView != null) {
                nestedScrollView.smoothScrollBy(0 - nestedScrollView.scrollX, top - nestedScrollView.scrollY)
            }
            activity.refreshCart()
            activity.updateTotalPrice()
        }
    }
}
