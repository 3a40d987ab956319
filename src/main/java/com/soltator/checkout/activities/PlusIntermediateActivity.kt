/*
 * Hosts the last step of a subscription checkout. onCreate reads the cart id, checkout form, order
 * body, address format and purchase result from the intent, and finishes at once if the cart,
 * form, body or format is missing. Otherwise it shows the form's validator as the only payment
 * method. An order is placed in one of two ways: the PurchaseOrderParams event runs
 * CartManager.checkout, or submitPurchaseOrder fills in the gaps in the body and calls
 * viewModel.checkout, whose result IntermediateResultHandler observes. While awaitingAuth is set,
 * onResume reloads the order and opens its confirmation. A pager with dot indicators sits above
 * the payment controls.
 */
package com.soltator.checkout.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import app.holders.PurchaseOrderParams

import com.soltator.CoreApplication
import com.soltator.checkout.R
import com.soltator.activities.WebViewActivity
import com.soltator.jsonModels.PurchaseOrder
import com.soltator.jsonModels.PurchaseOrderBody
import com.soltator.jsonModels.PurchaseOrderFull
import com.soltator.jsonModels.SoltatorPlusPurchaseResult
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.restmanager.vivinomodels.CartBackend

import util.DensityUtils

import analytics.Analytics

import app.checkout3.IntermediateResultHandler
import app.checkout3.PlusPaymentCallbacks

import app.checkout.adapters.SubscriptionPagerAdapter

import app.checkout4.CartEventLogger
import app.checkout4.GooglePayHelper
import app.checkout4.LegalTermsHelper

import app.address.CheckoutForm

import app.checkout5.GooglePayMethod
import app.checkout5.PaymentMethodBase

import app.ui2.AppConfigManager
import app.ui2.CartManager
import app.ui2.CartSummaryUtils
import app.ui.ConversionUtils

import network2.ApiClient

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.atomic.AtomicBoolean

class PlusIntermediateActivity : Hilt_PlusIntermediateActivity(), CartSummaryUtils.CartActionCallback {

    /**
     * Holds the indicator dots that onContentCreated adds, one for each entry in dots.
     */
    private lateinit var dotsView: LinearLayout
    /**
     * Looked up by id in onCreate; when it is null the screen finishes without showing a payment
     * method.
     */
    private var cart: CartBackend? = null
    /**
     * Its id is reloaded in onResume after a bank confirmation, it goes with redirects and the
     * confirmation screen, and it is written to saved state.
     */
    var purchaseOrderFull: PurchaseOrderFull? = null
    var isGooglePay = false
    /**
     * Stays 0 when the extra is absent, and is also passed to the payment adapter as
     * appliedCouponId.
     */
    private var cartId: Long = 0
    /**
     * Set in onCreate from the form's validator, only on the path where all required extras are
     * present; onNewIntent hands payment redirects to it.
     */
    private lateinit var paymentMethodProvider: PaymentMethodBase
    private var plusPurchaseResult: SoltatorPlusPurchaseResult? = null

    /**
     * Both the dot-building loop and the page callback run 0 until dotCount, so dots holds exactly
     * dotCount views and dots[index] stays in range.
     */
    private val dotCount = 2
    /** The bank's confirmation page is open; the order is checked again when the user is back. */
    val awaitingAuth = AtomicBoolean(false)
    private val dots = arrayListOf<View>()

    override fun onPaymentMethodChanged(method: PaymentMethodBase?) {
    }

    override fun getCartBackend(): CartBackend? {
        return cart
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_plus_intermediate
    }

    override fun getShippingCountry(): String {
        // Falls back to the API client's country when there is no cart or the cart has no shipping
        // country.
        return cart?.shipping_country ?: ApiClient.getCountry()
    }

    fun onCartLoaded() {
    }

    fun onCheckoutStarted() {
    }

    override fun onContentCreated(savedInstanceState: Bundle?) {
        val viewPager = findViewById<ViewPager2>(R.id.viewpager)
        dotsView = findViewById<LinearLayout>(R.id.dots)
        viewPager.adapter = SubscriptionPagerAdapter(this)
        // Repaints every dot on each page change. For position 1, dot 0 gets the chapter_selected
        // shape and dot 1 gets the selected shape.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                for (index in 0 until dotCount) {
                    ContextCompat.getDrawable(
                        this@PlusIntermediateActivity,
                        if (index == position)
                            R.drawable.selected_circle_indicator_shape
                        else
                            R.drawable.chapter_selected_circle_indicator_shape
                    )?.let {
                        dots[index].background = it
                    }
                }
            }
        })

        // Every dot starts with the selected shape; onPageSelected then tells the current dot
        // apart from the others.
        for (i in 0 until dotCount) {
            val dot = View(this)
            dot.background = AppCompatResources.getDrawable(this, R.drawable.selected_circle_indicator_shape)
            // Each dot is an 8dp square with a 4dp right margin, converted to pixels for this
            // screen's density.
            LinearLayout.LayoutParams(DensityUtils.dpToPx(8), DensityUtils.dpToPx(8)).apply {
                setMargins(0, 0, DensityUtils.dpToPx(4), 0)
                dotsView.addView(dot, this)
            }
            dots.add(dot)
        }
    }

    /**
     * Opens the page where the bank confirms the payment: in the app or in the browser, as the
     * "android_pay_confirm_url_in_webview" setting says.
     */
    fun showAwaitingPayment(order: PurchaseOrderFull) {
        val intent: Intent
        // Only the value 1 opens the in-app WebViewActivity, passing the URL as "web_url"; any
        // other value hands the URL to whatever app handles ACTION_VIEW.
        if (AppConfigManager.getInstance().getLong("android_pay_confirm_url_in_webview") == 1L) {
            intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("web_url", order.pay_confirm_url)
        } else {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(order.pay_confirm_url))
            // NEW_TASK lets the external viewer start in its own task, and NO_ANIMATION skips the
            // transition.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        startActivity(intent)
    }

    /**
     * Fetches the placed order again and opens its confirmation in the order's currency. Without
     * an id there is nothing to confirm, and the purchase ends here.
     */
    fun loadPurchaseOrder(id: String?) {
        // A null id ends the flow as a success through onPurchaseComplete, without asking the
        // server.
        if (id == null) {
            onPurchaseComplete()
            return
        }
        // Both callbacks call onLoadingFinished, so the loading state is ended on success, on HTTP
        // error and on network failure alike.
        onLoadingStarted()
        ApiClient.getApi().getPurchaseOrder(id).enqueue(object : Callback<PurchaseOrder> {
            override fun onResponse(call: Call<PurchaseOrder>, response: Response<PurchaseOrder>) {
                onLoadingFinished()
                val order = response.body()
                if (response.isSuccessful && order != null) {
                    // An order without a currency code is confirmed with an empty currency string.
                    confirmOrder(order.currency_code?.currencyCode ?: "")
                } else {
                    showErrorMessage(getString(R.string.oops_error))
                }
            }

            override fun onFailure(call: Call<PurchaseOrder>, t: Throwable) {
                onLoadingFinished()
                showErrorMessage(getString(R.string.oops_error))
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Back from the bank's page: the order's status tells how the payment went.
        if (awaitingAuth.getAndSet(false)) {
            loadPurchaseOrder(purchaseOrderFull?.id)
        }
    }

    fun onPaymentsEnabled() {
    }

    fun onPurchaseComplete() {
        // The caller receives RESULT_OK before the activity closes with its shared-element
        // transition.
        setResult(RESULT_OK)
        supportFinishAfterTransition()
    }

    fun onOrderHistoryClicked() {
        GooglePayHelper.openOrderHistory(this)
    }

    override fun updateTotalPrice() {
    }

    override fun setGooglePayButtonLayout() {
        // Chooses the layout the Google Pay button stub will inflate; a ViewStub only honours this
        // before it is inflated.
        googlePayButtonStub.layoutResource = R.layout.buy_with_googlepay_button
    }

    fun onShippingLoaded() {
    }

    fun confirmOrder(presentmentCurrency: String) {
        // Collects the state gathered by this screen (cart, bodies, selected method, form, format,
        // purchase result) and hands it to the order confirmation.
        GooglePayHelper.openOrderConfirmation(
            this,
            cart,
            purchaseOrderBody,
            purchaseOrderFull,
            paymentAdapter.getSelected(),
            cartId,
            checkoutForm,
            addressFormat,
            presentmentCurrency,
            false,
            false,
            plusPurchaseResult
        )
    }

    fun onCouponApplied() {
    }

    override fun onCartUpdated(backend: CartBackend?) {
        // Throws if backend is null, because of the non-null assertion.
        CartManager.updateCart(backend!!)
    }

    override fun onPaymentCancelled() {
    }

    fun onPaymentError() {
    }

    fun showPaymentMethod(method: PaymentMethodBase?, isPrimary: Boolean) {
        method.toString()

        // The price and the adapter's totals are filled only when the cart has both a currency and
        // a total amount. The coupon is always cleared here, and cartId stands in as
        // appliedCouponId.
        cart?.run {
            if (currency != null && total_amount != null) {
                totalPriceView.text = ConversionUtils.formatPrice(total_amount.toDouble(), currency)

                paymentAdapter.total = total_amount
                paymentAdapter.coupon = null
                paymentAdapter.couponCode = ""
                paymentAdapter.appliedCouponId = cartId
            }
        }

        // The progress overlay is shown while the method's UI is set up, and onLoadingFinished at
        // the end takes it down.
        isLoading = true
        progressContainer.visibility = VISIBLE

        LegalTermsHelper.setupLegalText(findViewById(android.R.id.content), getShippingCountry(), cart, this)

        // Google Pay swaps the continue button for the Google Pay button. Any other method keeps
        // the continue button and hides the legal text container.
        if (method is GooglePayMethod) {
            continueButton.visibility = INVISIBLE
            googlePayButtonStub.visibility = VISIBLE
            isGooglePay = true
            findViewById<ImageView>(R.id.googlepay_btn).setImageResource(R.drawable.pay_with_googlepay_button_content)
        } else {
            continueButton.visibility = VISIBLE
            googlePayButtonStub.visibility = GONE

            findViewById<ViewGroup>(R.id.legal_container).visibility =
                GONE

            continueButton.setText(R.string.finish_placing_order)
            // The order goes through the shown method, the only one in the list.
            continueButton.setOnClickListener { if (method != null) checkoutWithMethod(method) }
            // Makes the shown method the form's validator, so the form is checked against the
            // method that will pay.
            checkoutForm?.validator = method
        }

        onLoadingFinished()
    }

    fun onEventFinished() {
    }

    /**
     * Synchronized on the activity together with onLoadingFinished, so start and finish calls do
     * not interleave.
     */
    @Synchronized
    override fun onLoadingStarted() {
        super.onLoadingStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PurchaseOrderParams) {
        val orderId = event.orderId
        // Without an order id the event is ignored and nothing is submitted.
        if (orderId == null) {
            CoreApplication.instance
            return
        }

        val body = event.body
        purchaseOrderBody = body
        val shipping = body.shipping
        // Only a missing address is filled in. The form's addressFields are preferred over its
        // fieldOptions, and the address stays null when the form has neither.
        if (shipping.fullAddress == null) {
            checkoutForm?.let {
                if (it.addressFields != null) {
                    shipping.fullAddress = it.addressFields
                } else if (it.fieldOptions != null) {
                    shipping.fullAddress = it.fieldOptions
                }
            }
        }
        // Outcomes come back through PlusPaymentCallbacks, which holds this activity.
        CartManager.checkout(this, orderId, cart, body, null, PlusPaymentCallbacks(this))
    }

    fun submitPurchaseOrder(orderId: Long, purchaseOrderBody: PurchaseOrderBody) {
        // Always overwrites shipping_instructions with the form's state code, even when that is
        // null.
        purchaseOrderBody.shipping_instructions = checkoutForm?.stateCode
        // A missing or empty shipping email is taken first from the payment address's "email"
        // entry, and only when there is no payment address from the form's field options.
        if (purchaseOrderBody.shipping.email.isNullOrEmpty()) {
            if (purchaseOrderBody.payment.fullAddress != null) {
                purchaseOrderBody.shipping.email =
                    purchaseOrderBody.payment.fullAddress["email"]
            } else if (checkoutForm?.fieldOptions != null) {
                purchaseOrderBody.shipping.email = checkoutForm?.fieldOptions?.get("email")
            }
        }

        if (purchaseOrderBody.shipping.fullAddress == null) {
            purchaseOrderBody.shipping.fullAddress =
                checkoutForm?.fieldOptions
        }

        paymentAdapter.getSelected()?.setCart(cart)

        val payment = purchaseOrderBody.payment
        // Reuses the stored payment method id from the prefilled billing customer when the body
        // carries no token of its own.
        if (payment.stripe_token == null) {
            payment.stripe_token = addressFormat?.prefill?.billing?.customer?.stripePaymentMethodId
        }

        // The result arrives asynchronously through viewModel.purchaseOrderResult, which onCreate
        // connects to IntermediateResultHandler.
        onLoadingStarted()
        viewModel.checkout(orderId, purchaseOrderBody)
    }

    @Synchronized
    override fun onLoadingFinished() {
        super.onLoadingFinished()
    }

    override fun onPurchaseOrderReady(body: PurchaseOrderBody?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The success event is logged only for request 4456 with RESULT_OK and non-null data;
        // super is called in every case.
        if (requestCode == 4456 && resultCode == RESULT_OK) {
            data?.let {
                CartEventLogger.logCartEvent(
                    cart,
                    Analytics.AnalyticsEvent.CHECKOUT_FLOW_ANDROID_PAY_SUCCESS
                )
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val extras = intent.extras
        // With no extras there is nothing to check out, so the screen closes straight away.
        if (extras == null) {
            supportFinishAfterTransition()
            return
        }

        cartId = extras.getLong("ARG_SHOPPING_CART_ID", 0)
        cart = CartManager.findCartById(cartId)

        // Safe casts turn an extra of the wrong type into null, which the check below treats the
        // same as a missing one.
        val addressIntentDataExtra = extras.getSerializable("ARG_ADDRESS_INTENT_DATA")
        checkoutForm = addressIntentDataExtra as? CheckoutForm

        val purchaseOrderBodyData = extras.getSerializable("PURCHASE_ORDER")
        purchaseOrderBody = purchaseOrderBodyData as? PurchaseOrderBody

        val addressFormatData = extras.getSerializable("purchase_address_format")
        addressFormat = addressFormatData as? AddressFormat

        val plusOrderData = extras.getSerializable("ARG_PLUS_PURCHASE_ORDER")
        plusPurchaseResult = plusOrderData as? SoltatorPlusPurchaseResult

        // The purchase result is not required; only these four values decide whether the screen
        // can go on.
        if (
            cart == null ||
            addressFormat == null ||
            checkoutForm == null ||
            purchaseOrderBody == null
        ) {
            supportFinishAfterTransition()
        } else {
            onLoadingFinished()

            checkoutForm?.run {
                // The form's validator becomes both the redirect handler and the adapter's single
                // method before it is shown as primary.
                validator.apply {
                    paymentMethodProvider = this
                    paymentAdapter.addMethod(this)
                }

                showPaymentMethod(
                    checkoutForm?.validator,
                    true
                )
            }

            val resultHandler = IntermediateResultHandler(this)
            // The observer is bound to this activity's lifecycle, so results are delivered only
            // while it is active.
            viewModel.purchaseOrderResult.observe(this) { resultHandler(it) }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val uri = intent?.data
        // Only URIs with this exact custom scheme count as payment redirects; loading starts
        // before the provider handles the redirect with the current order.
        if (uri != null && "vivinopayment2" == uri.scheme) {
            val provider = paymentMethodProvider
            onLoadingStarted()
            provider.onRedirect(uri, purchaseOrderFull)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Leaving through the up button reports RESULT_CANCELED, unlike onPurchaseComplete.
            setResult(RESULT_CANCELED)
            supportFinishAfterTransition()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The full order is written to the saved state under "purchase_order_full" only when one
        // exists.
        purchaseOrderFull?.run {
            outState.putSerializable("purchase_order_full", this)
        }
    }
}
