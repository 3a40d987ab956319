package com.soltator.checkout.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.address.CheckoutForm
import app.checkout.adapters.PaymentMethodAdapter
import app.checkout.loadPrefill
import app.checkout3.PurchaseOrderCallback
import app.checkout4.PaymentAddressSection
import app.checkout5.CreditCardPayment
import app.checkout5.PaymentMethodBase
import app.common.CustomTabsHost
import app.ui2.CartSummaryUtils
import app.ui2.CustomTabsLauncher
import app.ui2.VoucherCodeStore
import com.soltator.CoreApplication
import com.soltator.activities.BaseActivity
import com.soltator.checkout.R
import com.soltator.checkout.viewmodels.OrderSummaryViewModel
import com.soltator.jsonModels.PurchaseOrderBody
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.jsonModels.address.Prefill
import com.soltator.jsonModels.address.PrefillBase
import com.soltator.restmanager.vivinomodels.CartBackend
import network2.ApiClient
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Frame of the review-order screens: the screen's own content above the payment methods and the
 * legal terms, and a bar with the order total, the place-order button and the Google Pay button.
 * Subclasses fill the content ([getLayoutResId], [onContentCreated]), list the payment methods
 * ([buildListItems]) and run the checkout ([checkoutWithMethod]).
 */
abstract class OrderSummaryBaseActivity : BaseActivity(), PaymentMethodBase.PrepareCallback,
    CartSummaryUtils.CartActionCallback, CustomTabsHost {

    lateinit var viewModel: OrderSummaryViewModel

    /** The address and payment form the order is built from; filled as the prefill arrives. */
    @JvmField
    var checkoutForm: CheckoutForm? = CheckoutForm()

    /** The address format of the shipping country, once loaded. */
    @JvmField
    var addressFormat: AddressFormat? = null

    /** Set once the address format has been loaded and the review sheet shown. */
    @JvmField
    var formLoaded = false

    /** Set once the address form has loaded; until then the cart is refreshed on every resume. */
    @JvmField
    val initialized = AtomicBoolean(false)

    @JvmField
    var paymentAddressSection: PaymentAddressSection? = null

    @JvmField
    val paymentAdapter = PaymentMethodAdapter()

    /** The card entry of the payment list; subclasses add it in [buildListItems]. */
    @JvmField
    val cardMethod = CreditCardPayment()

    @JvmField
    var purchaseOrderBody: PurchaseOrderBody? = null

    @JvmField
    var plusEnabled = false

    /** Set while a request of the checkout runs and the progress shows. */
    @JvmField
    var isLoading = false

    // its setter would clash with Activity.setContentView(View) on the JVM
    @set:JvmName("assignContentView")
    lateinit var contentView: View
    lateinit var legalContainer: ViewGroup
    lateinit var googlePayButtonStub: ViewStub
    lateinit var googlePayButtonImage: ImageView
    lateinit var totalPriceView: TextView
    lateinit var totalLabel: TextView
    lateinit var continueButton: Button
    lateinit var progressContainer: View

    /** Opens the legal terms' links; made on first use. */
    private val tabsLauncher: CustomTabsLauncher by lazy { CustomTabsLauncher(this) }

    override fun getCustomTabsLauncher(): CustomTabsLauncher = tabsLauncher

    val voucherStore: VoucherCodeStore by lazy { VoucherCodeStore(CoreApplication.instance.getPreferences()) }

    abstract fun getLayoutResId(): Int

    /** Sets up the subclass's content once the frame and the view model exist. */
    abstract fun onContentCreated(bundle: Bundle?)

    /** The cart being ordered; null for a wine club subscription, which has no cart. */
    abstract fun getCartBackend(): CartBackend?

    /** Picks the layout of the Google Pay button before the stub is inflated. */
    abstract fun setGooglePayButtonLayout()

    /** The Google Pay button was pressed; by default the selected method (Google Pay) makes the order. */
    open fun startGooglePayCheckout() {
        paymentAdapter.getSelected()?.let { checkoutWithMethod(it) }
    }

    /** Shows the review of the order once the address and payment details are known. */
    open fun showReviewOrderSheet() {
    }

    open fun showVoucherReminder() {
    }

    /** The place-order button with the selected payment method; by default the method makes the order. */
    open fun checkoutWithMethod(method: PaymentMethodBase) {
        submitOrder()
    }

    /** Fills [paymentAdapter] with the payment methods the screen offers; by default the card. */
    open fun buildListItems() {
        paymentAdapter.addMethod(cardMethod)
        refreshSummaryItems()
    }

    open fun showPaymentSheet() {
    }

    open fun trackAndroidPayButton() {
    }

    open fun checkAddressConfirmation() {
    }

    open fun onRetry() {
    }

    open fun submitSoltatorPlusPurchase(googlePayToken: String?) {
    }

    open fun trackReviewOrderScreen() {
    }

    /** The selected payment method has made the purchase order. */
    abstract fun onPurchaseOrderReady(body: PurchaseOrderBody?)

    /** The ice-pack switch changed. */
    open fun onToggle(z: Boolean) {
    }

    /** Redraws the order total. */
    abstract fun updateTotalPrice()

    /** A payment method of the list has been prepared (selected, values filled or not). */
    open fun onPaymentMethodChanged(method: PaymentMethodBase?) {
    }

    /** The payment was cancelled by the user (Google Pay sheet closed, redirect abandoned). */
    open fun onPaymentCancelled() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base activity sends a signed-out user to sign-in and finishes.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_order_summary_base)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val content = findViewById<ViewGroup>(R.id.order_summary_content)
        contentView = layoutInflater.inflate(getLayoutResId(), content, false)
        legalContainer = findViewById(R.id.legal_container)
        totalLabel = findViewById(R.id.total_label)
        totalPriceView = findViewById(R.id.total_price)
        content.addView(contentView)
        progressContainer = findViewById(R.id.progress_container)
        continueButton = findViewById(R.id.continue_button)
        continueButton.setOnClickListener { onContinueClicked() }

        val paymentList = findViewById<RecyclerView>(R.id.payment_methods)
        paymentList.layoutManager = LinearLayoutManager(this)
        paymentAdapter.listener = this
        paymentList.adapter = paymentAdapter

        googlePayButtonStub = findViewById(R.id.google_pay)
        setGooglePayButtonLayout()
        val googlePayButton = googlePayButtonStub.inflate()
        googlePayButtonImage = googlePayButton.findViewById(R.id.googlepay_btn)
        googlePayButton.setOnClickListener {
            trackAndroidPayButton()
            startGooglePayCheckout()
        }

        val preferences = CoreApplication.instance.getPreferences()
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                OrderSummaryViewModel(ApiClient.getGoRestInterface(), preferences) as T
        })[OrderSummaryViewModel::class.java]

        onContentCreated(savedInstanceState)
        if (isFinishing) {
            return
        }
        buildListItems()
        // The user's saved addresses come first; then the shipping country's address format
        // (o_2 case 14), after which the review sheet shows.
        viewModel.prefill.observe(this, androidx.lifecycle.o_2(this, 14))
        onLoadingStarted()
        viewModel.loadPrefill(getShippingCountry())
    }

    /** A payment method has its values; the place-order button follows whether they are complete. */
    override fun onPrepared(checkout: PaymentMethodBase, allValuesPresent: Boolean) {
        onPaymentMethodChanged(checkout)
        continueButton.isEnabled = allValuesPresent
        refreshSummaryItems()
    }

    override fun onLoadingStarted() {
        isLoading = true
        progressContainer.visibility = View.VISIBLE
    }

    override fun onLoadingFinished() {
        isLoading = false
        progressContainer.visibility = View.GONE
    }

    /**
     * The address steps (delivery 1003, billing 1004) hand back the form: the shipping address in
     * fieldErrors, the billing address in fieldLabels, the card in customer, the shown address in
     * countryCode; after a newly typed card also the order. They become the order's address and
     * payment: the prefill that the payment methods check, the review sheet, and the selected
     * method, prepared again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val form = data?.getSerializableExtra("ARG_ADDRESS_INTENT_DATA") as CheckoutForm?
        if ((requestCode != 1003 && requestCode != 1004) || resultCode != RESULT_OK || form == null) {
            return
        }
        checkoutForm = form
        (data.getSerializableExtra("PURCHASE_ORDER") as PurchaseOrderBody?)?.let { order ->
            purchaseOrderBody = order
            paymentAdapter.getSelected()?.purchaseOrder = order
        }
        addressFormat?.let { format ->
            val prefill = format.prefill ?: Prefill().also { format.prefill = it }
            form.fieldErrors?.let { prefill.shipping = (prefill.shipping ?: PrefillBase()).apply { address = it } }
            if (form.fieldLabels != null || form.customer != null) {
                prefill.billing = (prefill.billing ?: PrefillBase()).apply {
                    address = form.fieldLabels ?: address
                    customer = form.customer ?: customer
                }
            }
            paymentAdapter.getSelected()?.prepareForCart(getCartBackend(), format, this)
        }
        paymentAddressSection?.handleAddressChange(ActivityResult(resultCode, data))
    }

    /** The place-order button: Google Pay goes through its sheet, other methods submit the order. */
    fun onContinueClicked() {
        if (paymentAdapter.itemCount == 0) {
            return
        }
        submitOrder()
    }

    /**
     * Has the selected payment method make the purchase order; [onPurchaseOrderReady] receives
     * it, and a method that can't make one ends the loading state.
     */
    open fun submitOrder() {
        val method = paymentAdapter.getSelected() ?: return
        onLoadingStarted()
        method.createPayment(object : PurchaseOrderCallback {
            override fun onPurchaseOrder(purchaseOrder: PurchaseOrderBody?) {
                onPurchaseOrderReady(purchaseOrder)
            }

            override fun onError() {
                onLoadingFinished()
            }
        }, this)
    }

    /** The shipping country of the order; without a cart, the user's country. */
    open fun getShippingCountry(): String {
        val cart = getCartBackend()
        return cart?.shipping_country ?: ApiClient.getCountryCode()
    }

    /** The chosen delivery instruction is kept in the form, where the order is built from. */
    open fun setDeliveryInstructions(deliveryInstruction: String?) {
        checkoutForm?.stateCode = deliveryInstruction
    }

    /** The address prefill has changed (loaded, payment methods known): the payment rows follow it. */
    open fun refreshPrefillState() {
        refreshSummaryItems()
    }

    /** Redraws the payment rows and the total. */
    fun refreshSummaryItems() {
        paymentAdapter.notifyDataSetChanged()
        updateTotalPrice()
    }

    fun showCheckoutError(message: String?) {
        onLoadingFinished()
        CartSummaryUtils.showSnackbar(this, message ?: getString(R.string.oops_error))
    }

    fun showErrorDialog(message: String) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** A dialog of the checkout was cancelled: whatever it was loading stops. */
    fun handleDialogCancel() {
        onLoadingFinished()
    }
}
