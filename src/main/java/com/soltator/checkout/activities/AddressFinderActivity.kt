/*
 * Lets the user find a delivery address by typing a search query or by using the device location,
 * then opens the delivery address screen with the chosen fields and relays that screen's order,
 * form and card data back to the caller. Intent extras supply the country, cart, autocomplete
 * metadata and mode (pickup, relay recipient or ordinary delivery). Without extras or a country
 * the screen closes at once. Typed text goes to an AddressFinder whose listener adapter feeds the
 * view model, and the view model's shippingLocationsResult drives showAddresses. The cart,
 * countryCode and lastShippingCountry are shared state: onResume reloads the cart and rebuilds the
 * searcher when its shipping country has changed.
 */
package com.soltator.checkout.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView

import androidx.lifecycle.ViewModelProvider
import app.ui.AppUtils

import com.stripe.android.model.CardParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.soltator.activities.BaseActivity
import com.soltator.checkout.R
import com.soltator.jsonModels.AddressWSPayload
import com.soltator.jsonModels.PurchaseOrderBody
import com.soltator.jsonModels.address.AddressMappingField
import com.soltator.jsonModels.address.AutocompleteFinder
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.views.AnimationUtils
import com.soltator.views.ViewUtils

import app.checkout.AddressFinderViewModel
import app.checkout.AddressSearchListenerAdapter
import app.address.CheckoutForm
import analytics.Analytics
import analytics.Analytics.AnalyticsEvent
import app.checkout4.AddressFormManager
import app.checkout4.CarrierServiceUtils
import app.checkout4.CarrierServiceUtils.ServiceType
import app.checkout4.CartEventLogger
import app.checkout4.LocationSettingsHelper
import androidx.core.content.ContextCompat
import app.ui2.AddressFinder
import app.ui2.CartManager
import app.ui2.ViewModelHelper
import app.ui2.Result
import com.soltator.views.databinding.ActivityAddressFinderBinding
import decorations.ItemDecoration
import app.checkout3.AddressFinderCallback
import network2.ApiClient

import java.util.Locale

/**
 * Activity responsible for privding the autocomplete functionality and address search
 */
open class AddressFinderActivity : BaseActivity(), AddressFinderAdapter.AddressFinderHost {

    // UI
    /** Will search for addresses given an approximate address string.  */
    internal var addressSearcher: AddressFinder? = null

    /** Passed along with the next address search, then cleared.  */
    var pendingQuery: String? = null

    /** Country of the delivery address.  */
    var countryCode: String? = null

    /** Last country of the delivery address. Used to reinitialize the address searcher when this country changes.  */
    var lastShippingCountry: String? = null

    /** Adapter to populate the list of address results.  */
    var addressAdapter: AddressFinderAdapter? = null

    /** Cart being modified  */
    var cart: CartBackend? = null

    /** Metadata for using autocomplete services.  */
    var autocompleteFinder: AutocompleteFinder? = null

    var pendingPermissionCheck = false

    /**
     * Set only when a Geocoder backend is present. Without one, the use-location button never gets
     * a click listener.
     */
    var geocoderAvailable = false
    lateinit var binding: ActivityAddressFinderBinding

    /** Controls the permissions to access the user's location.  */
    var locationPermissionHelper: LocationSettingsHelper? = null

    // MODEL
    lateinit var viewModel: AddressFinderViewModel
    /**
     * Either the caller's form or an empty CheckoutForm. It is replaced by whatever the delivery
     * address screen returns, is forwarded to that screen in openAddressResult, and is returned to
     * the caller in finishWithResult.
     */
    var addressIntentData: CheckoutForm? = null

    /** Transient cache for an updated order.  */
    var purchaseOrder: PurchaseOrderBody? = null

    //Payment
    var card: PaymentMethodCreateParams.Card? = null
    /**
     * Card data arrives from the delivery address screen's result and is relayed to the caller
     * unchanged.
     */
    var cardParams: CardParams? = null
    var returnAddress = false
    /**
     * True while the result list is shown. showAddresses sets it and showMessage clears it.
     */
    var resultsVisible = false
    /**
     * Read from the "wine_club_id" extra and passed straight through to the delivery address
     * screen.
     */
    var ixdaTixId: Long? = null

    // ACTIVITY LIFE CYCLE

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setContentView and before any later access, including
        // onSaveInstanceState.
        binding = ActivityAddressFinderBinding.inflate(layoutInflater)
        // The fullscreen layout flag lets the content draw behind the status bar. The API is
        // deprecated, so its warning is suppressed.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(binding.root)

        // Retrieve address data (or finish with failure if unavailable)
        val extras = intent.extras
        // With no extras there is nothing to search, so the screen closes without setting up the
        // search.
        if (extras == null) {
            supportFinishAfterTransition()
        } else {
            if (extras.containsKey("countryCode")) {
                countryCode = extras.getString("countryCode")
            }
            if (extras.containsKey("ARG_SHOPPING_CART_ID")) {
                // The cart field is nullable, and code below falls back to countryCode or a
                // default country when no cart is present.
                cart = CartManager.findCartById(extras.getLong("ARG_SHOPPING_CART_ID"))
            }
            if (extras.containsKey("wine_club_id")) {
                ixdaTixId = extras.getLong("wine_club_id")
            }
            if (extras.containsKey("ARG_ADDRESS_FORMAT_AUTOCOMPLETE")) {
                // The cast is to a nullable type, so a null extra is accepted but an extra of
                // another type throws ClassCastException.
                autocompleteFinder = extras.getSerializable("ARG_ADDRESS_FORMAT_AUTOCOMPLETE") as AutocompleteFinder?
            }

            // A missing extra yields an empty CheckoutForm, so a form always exists to forward.
            addressIntentData = if (extras.containsKey("ARG_ADDRESS_INTENT_DATA")) {
                extras.getSerializable("ARG_ADDRESS_INTENT_DATA") as CheckoutForm?
            } else {
                CheckoutForm()
            }
            // Bundle.getBoolean returns false when the key is absent, which selects the non-pickup
            // modes.
            returnAddress = extras.getBoolean("return_address")

            // NOTE: if there is no intent or there isn't enough information to search addresses, then there is no need to start a new activity, finish instead
            if (TextUtils.isEmpty(countryCode)) {
                supportFinishAfterTransition()
            } else {
                // Reached only when a country is known, so this is recorded only for screens that
                // actually show a search.
                AddressFormManager.markActivityStart()

                // Baseline for onResume, which rebuilds the searcher once the cart's shipping
                // country differs from this value.
                lastShippingCountry = countryCode

                // Set up actionbar
                setSupportActionBar(binding.toolbar)
                supportActionBar?.let {
                    it.setDisplayHomeAsUpEnabled(true)
                    // The navigation icon is assumed to exist once home-as-up is enabled, and it
                    // is tinted with SRC_IN so the color replaces its own.
                    binding.toolbar.navigationIcon!!.setColorFilter(
                        ContextCompat.getColor(this, R.color.smoke_backdrop),
                        PorterDuff.Mode.SRC_IN
                    )
                }
                ViewUtils.setActionBarTypeface(this, binding.toolbar)

                CartEventLogger.logCartEvent(cart, AnalyticsEvent.SOLTATOR_CHECKOUT_ADDRESS_FINDER_SHOW)

                // Set up provider information
                val autocompleteFinder = autocompleteFinder
                // The provider is named in text only when the finder has no logo. Otherwise
                // providerInfo keeps its layout text.
                if (autocompleteFinder != null && autocompleteFinder.service_logo == null) {
                    binding.providerInfo.text = getString(
                        R.string.address_finder_provider_named_info,
                        autocompleteFinder.service
                    )
                }

                // Change the title and search hint
                if (returnAddress) {
                    // Pickup-location mode tracks its own analytics type, shows the pickup prompt
                    // and hides the location-based option.
                    Analytics.getInstance().track(
                        AnalyticsEvent.CHECKOUT_PICKUP_LOCATIONS_SHOW,
                        "Type",
                        "Search location address"
                    )
                    showMessage(
                        R.drawable.ic_delivery_48,
                        R.string.address_finder_enter_title,
                        R.string.address_finder_pickup_location
                    )
                    binding.locationBackground.visibility = View.GONE
                    binding.addressSearch.queryHint = getString(R.string.search_pickup_address)
                    // Posted, so it runs after onCreate has finished, including the geocoder setup
                    // below that shows informationGroup.
                    binding.informationGroup.post { binding.locationGroup.visibility = View.GONE }
                } else if (ServiceType.RELAY == CarrierServiceUtils.getServiceType(cart)) {
                    // A relay carrier without pickup mode gets recipient-address wording for the
                    // title, subtitle and hint.
                    Analytics.getInstance().track(
                        AnalyticsEvent.CHECKOUT_PICKUP_LOCATIONS_SHOW,
                        "Type",
                        "Search recipient address"
                    )
                    binding.title.setText(R.string.type_the_recipients_address)
                    binding.subtitle.setText(R.string.recipients_address_legal_info)
                    binding.addressSearch.queryHint = getString(R.string.search_recipient_address)
                }

                // Set up view model
                ViewModelHelper.getInstance()
                // Scoped to this activity, so the same view model instance survives configuration
                // changes.
                viewModel = ViewModelProvider(this).get(
                    AddressFinderViewModel::class.java
                )

                // Set up Recycler View
                val addressDecoration = ItemDecoration(this)
                // The divider drawable is applied only if the resource resolves. Otherwise the
                // decoration keeps its own default.
                ContextCompat.getDrawable(this, R.drawable.address_finder_divider)?.let {
                    addressDecoration.setDrawable(it)
                }
                binding.addresses.addItemDecoration(addressDecoration)
                // Results picked from the list ask for confirmation (see onAddressLoaded); addresses
                // from the device location do not.
                addressAdapter = AddressFinderAdapter(this)
                binding.addresses.adapter = addressAdapter

                // Set up Geocoder [Searching by location]
                if (Geocoder.isPresent()) {
                    // The helper reports back through an AddressFinderCallback wrapping this
                    // activity. Permission and settings outcomes come back through
                    // onRequestPermissionsResult and onActivityResult below.
                    locationPermissionHelper =
                        LocationSettingsHelper(AddressFinderCallback(this))
                    geocoderAvailable = true
                    // On a fresh onCreate no results are shown yet, so the information group is
                    // displayed.
                    if (!resultsVisible) {
                        AnimationUtils.showView(binding.informationGroup)
                    }
                    binding.useLocation.setOnClickListener { locationPermissionHelper?.requestLocation() }
                }
                // Tapping the background simply clicks the location button. Without a geocoder,
                // that button has no listener and the tap does nothing.
                binding.locationBackground.setOnClickListener { binding.useLocation.performClick() }

                // Set up Search View
                binding.addressSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        // Submitting runs the same logic as typing, so a submit re-runs the search
                        // for the current text.
                        return onQueryTextChange(query)
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        // Offline, the search is skipped and the error message is shown instead,
                        // whatever the text.
                        if (!AppUtils.isNetworkConnected()) {
                            // NOTE: don't perform a search without connectivity.
                            showMessage(
                                R.drawable.ic_home_48,
                                R.string.address_finder_error_title,
                                R.string.address_finder_error_subtitle
                            )
                        } else if (newText.trim { it <= ' ' }.isNotEmpty()) {
                            // Relies on initAddressSearch having run. The saved query is restored
                            // only after that call, so the searcher already exists when the
                            // restored text arrives. pendingQuery is sent with a single search and
                            // then cleared.
                            addressSearcher!!.searchAddress(newText, pendingQuery, null)
                            pendingQuery = null
                        } else if (ServiceType.RELAY == CarrierServiceUtils.getServiceType(cart)) {
                            showMessage(
                                R.drawable.ic_delivery_48,
                                R.string.type_the_recipients_address,
                                R.string.recipients_address_legal_info
                            )
                        } else {
                            showMessage(
                                R.drawable.ic_delivery_48,
                                R.string.address_finder_enter_title,
                                R.string.address_finder_enter_subtitle
                            )
                        }
                        // Returning true marks the query as handled, including on submit, so
                        // SearchView takes no default submit action.
                        return true
                    }
                })

                // Initialize search
                initAddressSearch()
                // Restores the text saved in onSaveInstanceState without submitting it.
                savedInstanceState?.let {
                    binding.addressSearch.setQuery(it.getString("ADDRESS SEARCHED"), false)
                }
                binding.addressSearch.requestFocus()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (intent.hasExtra("ARG_SHOPPING_CART_ID")) {
            // The cart is re-read on every resume because screens opened from here may change its
            // shipping country. The hasExtra check makes the default id of 0 unreachable.
            cart = CartManager.findCartById(intent.getLongExtra("ARG_SHOPPING_CART_ID", 0))
            val sCountry = lastShippingCountry
            // Example: the search started with FR and the cart now ships to DE, so the searcher is
            // rebuilt for DE and DE becomes the new baseline. The check is skipped when no
            // baseline was set in onCreate.
            if (sCountry != null && sCountry != cart!!.shipping_country) {
                initAddressSearch()
                lastShippingCountry = cart!!.shipping_country
            }
        }
        // Clears any loading overlay left from before the activity was paused.
        setLoading(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreate from savedInstanceState under the same key.
        outState.putString("ADDRESS SEARCHED", binding.addressSearch.query.toString())
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        AddressFormManager.trackBackButton("Address finder", intent.getStringExtra("ARG_LAUNCHED_FROM"), cart)
        // Sets the current data as a RESULT_OK result without finishing, leaving the finish to
        // super.onBackPressed.
        finishWithResult(false)
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        locationPermissionHelper?.let {
            // Only request code 123 is handled, and only the first grant result decides. An empty
            // result array counts as a denial and shows the permission message.
            if (requestCode == 123) {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    it.requestLocation()
                } else {
                    it.notifyResult(R.string.soltator_needs_permission_to_use_your_location)
                }
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        locationPermissionHelper?.let {
            // For request code 1, OK asks the helper for the location again and CANCELED shows the
            // permission message. Other result codes are ignored.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    it.requestLocation()
                } else if (resultCode == RESULT_CANCELED) {
                    it.notifyResult(R.string.soltator_needs_permission_to_use_your_location)
                }
            }
        }
        // For request code 1003 with a successful result, the order and form replace the cached
        // values only when present.
        if (requestCode == 1003 && resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("PURCHASE_ORDER")) {
                purchaseOrder = data.getSerializableExtra("PURCHASE_ORDER") as PurchaseOrderBody?
            }
            if (data.hasExtra("ARG_ADDRESS_INTENT_DATA")) {
                addressIntentData = data.getSerializableExtra("ARG_ADDRESS_INTENT_DATA") as CheckoutForm?
            }
            // Both card extras are read even when absent, so a result without them resets the
            // cached cards to null.
            card = data.getParcelableExtra<PaymentMethodCreateParams.Card>("card")
            cardParams = data.getParcelableExtra<CardParams>("card_params")
            // The screen closes only when "CLOSE ACTIVITY" is true. Otherwise the result is
            // updated and the screen stays open.
            finishWithResult(data.hasExtra("CLOSE ACTIVITY") && data.getBooleanExtra("CLOSE ACTIVITY", false))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            AddressFormManager.trackBackButton(
                "Address finder",
                intent.getStringExtra("ARG_LAUNCHED_FROM"),
                cart
            )
            // The toolbar Up button finishes immediately, unlike the back key, which relies on the
            // superclass to finish.
            finishWithResult(true)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    // INITIALIZERS
    fun initAddressSearch() {
        // The observer is tied to this activity's lifecycle, so results reach showAddresses only
        // while the screen is at least started.
        viewModel.shippingLocationsResult.observe(this) { addresses -> showAddresses(addresses) }
        // Prepare address searcher
        val cart = cart
        // Precedence is the cart's shipping country, then countryCode when there is no cart, then
        // the ApiClient default. A cart whose shipping country is null skips countryCode and goes
        // straight to the default.
        val shippingCountry = (if (cart != null) cart.shipping_country else countryCode)
            ?: ApiClient.defaultCountryCode()
        // The new searcher replaces any previous one. Its listener adapter routes search results
        // into the view model.
        addressSearcher = AddressFinder(
            shippingCountry,
            AddressSearchListenerAdapter(viewModel)
        )
    }

    // BEHAVIOR

    /**
     * Returns the obtained address data to the calling activity.
     *
     * @param stopActivity finish activity
     */
    fun finishWithResult(stopActivity: Boolean) {
        val intent = Intent()
        // The order and form are added only when non-null, while both card extras are always put,
        // possibly as null.
        if (purchaseOrder != null) {
            intent.putExtra("PURCHASE_ORDER", purchaseOrder)
        }
        if (addressIntentData != null) {
            intent.putExtra("ARG_ADDRESS_INTENT_DATA", addressIntentData)
        }
        intent.putExtra("card", card)
        intent.putExtra("card_params", cardParams)
        // The result code is always RESULT_OK, even on the back paths. Callers tell outcomes apart
        // by the extras.
        setResult(RESULT_OK, intent)
        if (stopActivity) {
            supportFinishAfterTransition()
        }
    }

    /**
     * Presents an informative message in place of the address results.
     *
     * @param deliveryIconResId icon to display above the message
     * @param titleRes          title of the message to display
     * @param subtitleRes       subtitle of the message to display
     */
    fun showMessage(deliveryIconResId: Int, titleRes: Int, subtitleRes: Int) {
        // Hides every list element and swaps in the given icon, title and subtitle before
        // animating the message area in.
        resultsVisible = false
        binding.divider.visibility = View.GONE
        binding.dropShadow.visibility = View.GONE
        binding.locationGroup.visibility = View.GONE
        binding.addresses.visibility = View.GONE
        binding.deliveryIcon.setImageResource(deliveryIconResId)
        binding.title.setText(titleRes)
        binding.subtitle.setText(subtitleRes)
        AnimationUtils.showView(binding.enterAddress)
        if (!resultsVisible) {
            AnimationUtils.showView(binding.informationGroup)
        }
    }

    /**
     * Start or stop loading data.
     *
     * @param state whether this activity should present loading information or not
     */
    fun setLoading(state: Boolean) {
        // The overlay background and the spinner always share the requested visibility, and the
        // spinner's show or hide runs on each call.
        binding.loadingBackground.visibility = if (state) View.VISIBLE else View.GONE
        binding.loading.visibility = if (state) View.VISIBLE else View.GONE
        if (state) {
            binding.loading.show()
        } else {
            binding.loading.hide()
        }
    }

    /**
     * A search's answer: its rows in place of the message, or the finder's error message with the
     * search's own text (no address matched) below its title.
     */
    fun showAddresses(result: Result<List<AddressWSPayload?>?>) {
        if (result is Result.Success) {
            addressAdapter?.submitList(result)
            resultsVisible = true
            // Swaps the message and location views for the divider, shadow and list.
            binding.informationGroup.visibility = View.GONE
            binding.enterAddress.visibility = View.GONE
            binding.divider.visibility = View.VISIBLE
            binding.dropShadow.visibility = View.VISIBLE
            binding.addresses.visibility = View.VISIBLE
        } else {
            showMessage(R.drawable.ic_home_48, R.string.address_finder_error_title, R.string.address_finder_error_subtitle)
            (result as? Result.Failure)?.message?.let { binding.subtitle.text = it }
        }
    }

    /** The details of an address picked from the list: they open for confirmation. */
    fun onAddressLoaded(result: Result<Map<String, String?>?>) {
        setLoading(false)
        // A non-success result or a null body both fall through to the error message.
        val address = (result as? Result.Success)?.body
        if (address != null) {
            // Picks from the list open with confirmation, while addresses from fillAddressFields
            // pass false.
            openAddressResult(address, true)
        } else {
            showMessage(R.drawable.ic_home_48, R.string.address_finder_error_title, R.string.address_finder_error_subtitle)
        }
    }

    /**
     * The merchant's answer for a located address in another country: a supported country fills
     * the address in, an unsupported one says so.
     */
    fun onShippingCountryChecked(result: Result<Pair<AddressFinderViewModel.CountrySupport, String?>?>, address: Address) {
        setLoading(false)
        // Only COUNTRY_SUPPORTED fills the fields. A failure, a null body or any other support
        // value shows the error message.
        val support = (result as? Result.Success)?.body?.first
        if (support == AddressFinderViewModel.CountrySupport.COUNTRY_SUPPORTED) {
            fillAddressFields(this, address)
        } else {
            showMessage(R.drawable.ic_delivery_48, R.string.address_finder_error_title, R.string.address_finder_error_subtitle)
        }
    }

    fun openAddressResult(address: Map<String, String?>, needsConfirmation: Boolean) {
        // Passes the country from the intent, not the cart's current shipping country, along with
        // the currency extra and the relayed form.
        AddressFormManager.startDeliveryAddressActivity(
            this,
            countryCode,
            intent.getStringExtra("CurrencyCode"),
            cart?.id,
            ixdaTixId,
            addressIntentData,
            address,
            "Address finder",
            needsConfirmation
        )
    }

    companion object {
        /** No request is pending: the value screens start from. */
        const val defaultValue = 0

        /**
         * Transforms an address to text information.
         *
         * @param address an [Address] to be used to fill the address text
         */
        @JvmStatic
        fun fillAddressFields(activity: AddressFinderActivity, address: Address) {
            // Keys are the AddressMappingField names lowercased, so POSTAL_CODE becomes
            // "postal_code".
            val addressData: MutableMap<String, String?> = HashMap()
            // The street is the thoroughfare plus a space and the number when present: "Main St"
            // and "12" give "Main St 12".
            addressData[AddressMappingField.STREET.name.lowercase(Locale.getDefault())] = (address.thoroughfare
                    + if (address.subThoroughfare != null) " " + address.subThoroughfare else "")
            // The sub-locality is preferred as the city, with the locality used only when the
            // sub-locality is null.
            addressData[AddressMappingField.CITY.name.lowercase(Locale.getDefault())] = if (address.subLocality != null) address.subLocality else address.locality
            // The administrative area is converted to a state code through the app's resources. A
            // null area leaves the state null.
            addressData[AddressMappingField.STATE.name.lowercase(Locale.getDefault())] = if (address.adminArea != null) com.soltator.databasemanager.othermodels.Address.getStateCode(
                address.adminArea, activity.resources
            ) else null
            addressData[AddressMappingField.POSTAL_CODE.name.lowercase(Locale.getDefault())] = address.postalCode
            addressData[AddressMappingField.COUNTRY_CODE.name.lowercase(Locale.getDefault())] = address.countryCode
            // Posted to the UI thread, so the delivery address screen is started on the main
            // thread whichever thread calls this.
            activity.runOnUiThread { activity.openAddressResult(addressData, false) }
        }
    }
}
