/*
 * Collects a billing address and, when shown, card details for a checkout cart, then returns the
 * filled form to the caller. onCreate reads the launch extras, picks a country and asks the view
 * model for that country's address format. A picker result that changes the country runs that
 * fetch again. submit takes address values either from maps stored on the form or from the
 * AddressFormManager. It then either hands the card to the view model with a result observer, or
 * finishes at once with RESULT_OK and the form under ARG_ADDRESS_INTENT_DATA. The card area
 * switches between an input form and a read-only summary, depending on whether the form already
 * holds a customer with last four digits.
 */
package app.checkout3

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.stripe.android.model.CardParams
import com.soltator.CoreApplication
import com.soltator.activities.BaseActivity
import com.soltator.checkout.R
import com.soltator.checkout.viewmodels.BillingAddressViewModel
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.jsonModels.address.Customer
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.views.ViewUtils
import app.address.CheckoutForm
import app.address.ProductTitle
import app.analytics.AuthFlowLauncher
import app.checkout4.AddressFormManager
import app.checkout4.CarrierServiceUtils
import app.checkout4.CartEventLogger
import app.checkout5.CreditCardPayment
import app.checkout2.CardBrandIcons
import app.ui.binding.BillingLayoutBinding
import app.ui2.CartManager
import app.ui2.ViewModelHelper
import app.locale.LocaleProvider
import app.observers.DispatchingObserver
import analytics.Analytics

open class BillingAddressActivity2(): BaseActivity() {
    /**
     * Copy of selectedCountry taken in onCreate and refreshed at the start of every submit.
     */
    var initialCountry: String? = null
    var currencyCode: String? = null
    @JvmField var cartBackend: CartBackend? = null
    var addressPrefiller: AddressFormManager? = null
    @JvmField var addressIntentData: CheckoutForm? = null
    /**
     * Read from the payment_issue extra; when true, updateCreditCardView marks the read-only card
     * summary as invalid.
     */
    var paymentIssue: Boolean = false
    lateinit var binding: BillingLayoutBinding
    var viewModel: BillingAddressViewModel? = null
    @JvmField var addressRepository: app.analytics.KeyValueStore? = null

    /**
     * Every use goes through a safe call, so with no scanner startCardScan only logs, and
     * onActivityResult passes null to fillCardFields, which then does nothing.
     */
    @JvmField var cardScanner: AuthFlowLauncher? = null
    /**
     * Both launchers are created as fields so they are registered before the activity starts, as
     * the Activity Result API requires; their own callbacks are empty.
     */
    val scanCardLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { }
    val fieldPickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Country whose address format is shown in the billing form.
     */
    var selectedCountry: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BillingLayoutBinding.inflate(layoutInflater)
        setContentView(binding!!.root)


        // Setup actionbar
        supportActionBar?.let { supportActionBar ->
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setHomeButtonEnabled(true)
        }

        ViewUtils.setActionBarTypeface(this)

        val extras = intent.extras
        var countryCode: String? = null
        // Without extras the screen closes at once, before the view model, listeners or form are
        // set up.
        if (extras != null) {
            paymentIssue = extras.getBoolean("payment_issue")
            countryCode = extras.getString("countryCode")
            currencyCode = extras.getString("CurrencyCode")
            if (extras.containsKey("ARG_SHOPPING_CART_ID")) {
                // The cart is looked up only when the id key is present; if there is no cart,
                // cartBackend stays null and startCardScan skips the cart analytics.
                cartBackend = CartManager.findCartById(extras.getLong("ARG_SHOPPING_CART_ID", 0L))
            }
            if (extras.containsKey("ARG_ADDRESS_INTENT_DATA")) {
                addressIntentData = extras.getSerializable("ARG_ADDRESS_INTENT_DATA") as CheckoutForm?
            } else {
                // With no form passed in, an empty CheckoutForm is used so the later non-null
                // accesses have an object.
                addressIntentData = CheckoutForm()
            }
        } else {
            supportFinishAfterTransition()
            return
        }
        // The first match wins: a "country" entry in fieldLabels, then the cart's
        // shipping_country, then the countryCode extra. For example, labels without "country" and
        // a cart shipping to "FR" give "FR" even when countryCode is "DE".
        selectedCountry = if (addressIntentData?.fieldLabels?.containsKey("country") == true) {
            addressIntentData!!.fieldLabels!!["country"]
        } else if (cartBackend != null) {
            cartBackend!!.shipping_country
        } else {
            countryCode
        }
        initialCountry = selectedCountry
        AddressFormManager.markActivityStart()

        // Logs the screen view, labelled with the validator's string resource, or with an empty
        // label when there is no validator.
        CartEventLogger.logCartEvent(cartBackend, Analytics.AnalyticsEvent.CHECKOUT_FLOW_SHOW_BILLING_DETAILS_SCREEN, "Billing option", if (addressIntentData!!.validator != null) getString(addressIntentData!!.validator!!.labelRes) else "")

        // Relay carrier services get the "same as recipient" wording; every other service type
        // gets "same as delivery".
        if (CarrierServiceUtils.ServiceType.RELAY == CarrierServiceUtils.getServiceType(cartBackend)) {
            binding!!.sameAsDeliveryAddressHeading.setText(R.string.same_as_recipient_address)
        } else {
            binding!!.sameAsDeliveryAddressHeading.setText(R.string.same_as_delivery_address)
        }
        if (binding!!.cardNumberLayout.cardNumberEditText != null) {
            binding!!.cardNumberLayout.cardNumberEditText!!.setAfterTextChangedListener(CardNumberTextWatcher(this))
        }
        binding!!.continueView.setOnClickListener(View.OnClickListener { v: View? -> submit("Billing info") })
        binding!!.scanCreditCard.setOnClickListener { v: View? -> startCardScan() }
        // Clearing the customer makes updateCreditCardView hide the read-only summary and show the
        // card input again.
        binding!!.useDifferentCreditCard.setOnClickListener(View.OnClickListener { v: View? ->
            addressIntentData!!.customer = null
            updateCreditCardView()
        })
        val app = CoreApplication.getInstance()
        if (binding!!.readOnlyCreditCardInfo.editText != null) {
            // Removing the key listener stops typing into the read-only card field, while its text
            // can still be set in code.
            binding!!.readOnlyCreditCardInfo.editText!!.keyListener = null
        }
        // The card area is hidden only when a validator exists and is not a CreditCardPayment;
        // with no validator it stays visible.
        if (addressIntentData!!.validator != null && addressIntentData!!.validator !is CreditCardPayment) {
            binding!!.creditCardContainer.visibility = View.GONE
        }

        //check whether incoming readOnly card exists and show any errors right away
        updateCreditCardView()

        ViewModelHelper.getInstance()
        viewModel = ViewModelProvider(this).get(BillingAddressViewModel::class.java)
        // Observed before loadAddressFormat so the fetched format reaches the screen's observer.
        viewModel!!.addressFormat.observe(this, DispatchingObserver(this, 16))
        loadAddressFormat()
        // Card data handed back through this callback goes straight into the card input fields.
        cardScanner?.navigateToAuth(this) { productTitle -> fillCardFields(productTitle) }
    }

    /**
     * Loading AddressFormat for the order country.
     */
    fun loadAddressFormat() {
        showLoading(true)
        // Old fields are dropped before the fetch, and the format's observer rebuilds them once
        // the new format arrives.
        binding!!.billingAddressForm.removeAllViews()
        var countryCode = selectedCountry
        // Only null falls back to the device locale's country; any other value, including an empty
        // one, is sent to fetchFormatFor as it is.
        if (countryCode == null) {
            countryCode = LocaleProvider.getInstance().locale.country
        }
        viewModel!!.fetchFormatFor(countryCode)
    }

    /**
     * Builds the address fields once a format with at least one field is available. On a null or
     * empty format it returns early and the loading overlay stays visible. It makes sure
     * fieldLabels is a map held by the form, so AddressFormManager prefills from that shared map.
     */
    private fun onCheckoutFormReady(addressFormat: AddressFormat?) {
        if (addressFormat?.fields == null || addressFormat.fields.isEmpty()) {
            return
        }
        if (addressIntentData == null) {
            addressIntentData = CheckoutForm()
        }
        val addressPrefillValues = addressIntentData!!.fieldLabels ?: HashMap()
        addressIntentData!!.fieldLabels = addressPrefillValues
        addressPrefiller = AddressFormManager(this, selectedCountry, addressFormat, binding!!.billingAddressForm, false, addressIntentData)
        addressPrefiller!!.initializeFields()

        showLoading(false)
    }

    /**
     * Completes the billing step. The address is saved into the form first. If the card input is
     * showing, the card goes to the view model and the screen stays open. Otherwise the activity
     * finishes with the form as its result.
     */
    fun submit(source: String) {
        initialCountry = selectedCountry
        // When checked, fieldLabels is replaced by fieldErrors if that is set, otherwise by
        // fieldOptions; if both are null, fieldLabels is left unchanged.
        if (binding!!.sameAsDeliveryCheckbox.isChecked) {
            if (addressIntentData != null) {
                if (addressIntentData!!.fieldErrors != null) {
                    addressIntentData!!.fieldLabels = addressIntentData!!.fieldErrors
                } else if (addressIntentData!!.fieldOptions != null) {
                    addressIntentData!!.fieldLabels = addressIntentData!!.fieldOptions
                }
            }
        } else {
            // Needs the format to have arrived, since addressPrefiller is only created in
            // onCheckoutFormReady.
            addressIntentData!!.fieldLabels = addressPrefiller!!.collectFormValues()
        }

        //check for cc
        if (binding!!.creditCardContainer.visibility == View.VISIBLE) {
            if (binding!!.inputCreditCardContainer.visibility == View.VISIBLE) {
                var cardParams: CardParams? = null
                // If any field is missing or the expiry does not validate, cardParams stays null
                // and the early return below leaves the screen open without sending anything.
                if (binding!!.cardNumberLayout.cardNumberEditText != null &&
                        binding!!.cardNumberLayout.cardNumberEditText!!.text != null &&
                        binding!!.expiryLayout.getValidatedDate() != null &&
                        binding!!.cvcLayout.cvcEditText != null &&
                        binding!!.cvcLayout.cvcEditText!!.text != null) {
                    val cardNumber = binding!!.cardNumberLayout.cardNumberEditText!!.text.toString()
                    val month = binding!!.expiryLayout.getValidatedDate()!!.month
                    val year = binding!!.expiryLayout.getValidatedDate()!!.year
                    val cvc = binding!!.cvcLayout.cvcEditText!!.text.toString()
                    cardParams = CardParams(cardNumber, month, year, cvc)
                }
                if (cardParams != null) {
                    // The customer keeps only brand, expiry and last four digits, which is what
                    // updateCreditCardView needs to show the summary.
                    val customer = Customer()
                    customer.brand = cardParams.brand.displayName
                    customer.expMonth = binding!!.expiryLayout.getValidatedDate()!!.month
                    customer.expYear = binding!!.expiryLayout.getValidatedDate()!!.year
                    customer.last4 = cardParams.last4
                    addressIntentData!!.customer = customer
                    showLoading(true)
                    var finalCardParams = cardParams
                    var finalSource = source
                    // The observer is attached before preparePaymentCard starts and is given the
                    // source label and card params. currencyCode must have come from the
                    // CurrencyCode extra.
                    viewModel!!.billingResult.observe(this, BillingAddressResultObserver(this, finalSource, finalCardParams))
                    viewModel!!.preparePaymentCard(cartBackend, currencyCode!!, addressIntentData!!, cardParams, addressPrefiller!!.addressFormat)
                }
                return
            }
        }


        //go to review order page
        AddressFormManager.trackNextFromBackend(source, "Review order", cartBackend)
        // The form, including any customer summary, goes back under the same key it arrived with.
        val result = Intent()
        result.putExtra("ARG_ADDRESS_INTENT_DATA", addressIntentData)
        setResult(RESULT_OK, result)
        supportFinishAfterTransition()
    }

    /**
     * The title goes into the card number field, and rating with reviewCount into the expiry date.
     * Each part is applied only when its values and views are present.
     */
    fun fillCardFields(productTitle: ProductTitle?) {
        if (productTitle != null) {
            if (productTitle.title != null && binding!!.cardNumberLayout.editText != null) {
                binding!!.cardNumberLayout.editText!!.setText(productTitle.title)
            }
            if (productTitle.rating != null && productTitle.reviewCount != null) {
                binding!!.expiryLayout.setExpiryDate(productTitle.rating, productTitle.reviewCount)
            }
        }
    }

    /**
     * Cart analytics and the activity-start mark run only when a cart exists. The scan-opened
     * event is always sent, tagged with the scanner class name, or null when there is no scanner.
     */
    fun startCardScan() {
        if (cartBackend != null) {
            AddressFormManager.markActivityStart()
            AddressFormManager.trackNextFromBackend("Billing info", "Scanning Card", cartBackend)
            CartEventLogger.logCartEvent(cartBackend, Analytics.AnalyticsEvent.CHECKOUT_FLOW_BUTTON_SCAN_YOUR_CARD)
        }
        Analytics.getInstance().track(Analytics.AnalyticsEvent.SOLTATOR_CHECKOUT_SCAN_CREDIT_CARD_OPENED,
                "scanner",
                cardScanner?.javaClass?.simpleName)
        cardScanner?.startLogin(this, scanCardLauncher)
    }

    fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            binding!!.loadingContainer.visibility = View.VISIBLE
        } else {
            binding!!.loadingContainer.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs for every result, whatever the request code, before the field-picker handling.
        fillCardFields(cardScanner?.resolveResult(data))

        // A local copy gives a stable non-null value for the block below.
        val addressPrefiller = addressPrefiller
        if (addressPrefiller != null) {
            // Only request code 1001 with RESULT_OK counts as a field-picker answer; the chosen
            // key is written into the field named by ARG_FIELD_KEY.
            val resultOk = requestCode == 1001 && resultCode == RESULT_OK
            if (resultOk) {
                if (data != null) {
                    addressPrefiller.setFieldValueByKey(data.getStringExtra("ARG_FIELD_KEY"), data.getStringExtra("ARG_SELECTED_KEY"))
                }
            }
            if (resultOk && data != null) {
                val key = data.getStringExtra("ARG_FIELD_KEY")
                val selectedKey = data.getStringExtra("ARG_SELECTED_KEY")
                // The format is fetched again only when the country truly changes, ignoring case.
                // For example, selectedCountry "us" with a pick of "US" keeps the form, while "CA"
                // reloads it.
                if (!TextUtils.isEmpty(key) &&
                        !TextUtils.isEmpty(selectedKey) &&
                        "country" == key &&
                        !selectedCountry.equals(selectedKey, ignoreCase = true)) {
                    selectedCountry = selectedKey
                    //triggers the format observer (DispatchingObserver kind 16)
                    loadAddressFormat() //country changed! let's re-fetch the format
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onBackPressed() {
        AddressFormManager.trackBackButton("Billing info", intent.getStringExtra("ARG_LAUNCHED_FROM"), cartBackend)
        super.onBackPressed()
    }

    /**
     * The home button logs like the back button, then finishes without setting a result, so the
     * caller gets RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AddressFormManager.trackBackButton("Billing info", intent.getStringExtra("ARG_LAUNCHED_FROM"), cartBackend)
            supportFinishAfterTransition()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // For request code 1, the first granted entry starts the scan and the break stops the
        // loop, so the scan starts at most once.
        if (requestCode == 1) {
            for (i in grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    startCardScan()
                    break
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Shows the card input when there is no customer or last4 is empty. Otherwise it shows the
     * read-only summary with the brand icon and the "ending in" text, plus an invalid error when
     * paymentIssue is set.
     */
    fun updateCreditCardView() {
        if (addressIntentData!!.customer == null || TextUtils.isEmpty(addressIntentData!!.customer!!.last4)) {
            binding!!.inputCreditCardContainer.visibility = View.VISIBLE
            binding!!.readOnlyCreditCardContainer.visibility = View.GONE
        } else {
            binding!!.inputCreditCardContainer.visibility = View.GONE
            binding!!.readOnlyCreditCardContainer.visibility = View.VISIBLE
            binding!!.readOnlyCreditCardInfo.setCompoundDrawableLeft(CardBrandIcons.getCardBrandIconByName(addressIntentData!!.customer!!.brand))
            if (binding!!.readOnlyCreditCardInfo.editText != null) {
                binding!!.readOnlyCreditCardInfo.editText!!.setText(getString(R.string.ending_in, addressIntentData!!.customer!!.last4))
            }
            if (paymentIssue) {
                AddressFormManager.showError(this, binding!!.readOnlyCreditCardInfo, getString(R.string.invalid))
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
