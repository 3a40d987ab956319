/*
 * Handles the reply to a price and availability request on a VintageDetailsActivity. On a reply it
 * first logs one analytics event summing up the merchants, but only when the reply has merchants
 * and the activity still shows the vintage that was asked for. It then resets and refreshes the
 * price views, copies the activity's price state into the details adapter and applies it. After
 * that it starts follow-up loads that rest on the new prices: a terms date for an xdo price,
 * campaign widgets, shop alternatives when there are no checkout prices, and mixed cases. Before
 * each follow-up LiveData gets a new observer, its old observers are removed, so repeated replies
 * don't stack observers.
 */
package app.ui

import analytics.Analytics.AnalyticsEvent
import android.text.TextUtils
import com.soltator.CoreApplication
import com.soltator.activities.VintageDetailsActivity
import com.soltator.databasemanager.othermodels.Address
import com.soltator.databasemanager.othermodels.CheckoutPrice
import com.soltator.databasemanager.othermodels.PriceAvailabilityType
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability
import network2.ApiClient
import app.ui2.PriceAvailabilityHelper
import model.VintageUtils
import app.checkout.support.CheckoutHelper
import app.usecase.ShopAlternativeCallback
import app.usecase.ShopAlternativeRequest
import app.viewmodel.callbacks.AlternativesListener
import app.viewmodel.callbacks.CampaignWidgetCallback
import app.viewmodel.callbacks.VintageMixedCaseCallback
import app.minelor.VintageDetailsAdapter
import androidx.lifecycle.Observer
import com.soltator.views.BaseShopAlternative
import java.io.Serializable

/**
 * startTime and vintageId are fixed when the request is made, so a late reply can be timed and
 * checked against the vintage the activity shows by then.
 */
class WinePageAvailabilityCallback(private val activity: VintageDetailsActivity, private val startTime: Long, private val vintageId: Long) : PriceAvailabilityHelper.PriceChangeListener {

    override fun onPriceChanged(availability: MerchantCheckoutPricesAndAvailability?, pipelinePriceId: Long?) {
        // Milliseconds from the request to this reply; for example, startTime 1000 and a clock of
        // 1450 give 450, logged as "API - Response time".
        val requestTime = System.currentTimeMillis() - startTime
        // Only the analytics event is gated on this; a reply for a vintage the user has left still
        // runs the view updates below.
        val applyPrice = activity.vintage != null && activity.vintage!!.id == vintageId
        val prefs = activity.preferences
        val tracker = activity.eventTracker
        if (availability?.merchants_with_prices != null && applyPrice && !availability.merchants_with_prices!!.isNullOrEmpty() ) {
            val year = if (activity.vintage != null) activity.vintage!!.year else ""
            var currencyCode = ""
            // The currency comes from the vintage's price availability first, then from its local
            // verified price, and stays empty if neither has one.
            if (activity.vintage != null && activity.vintage!!.priceAvailability != null && activity.vintage!!.priceAvailability.currency != null) {
                currencyCode = activity.vintage!!.priceAvailability.currency.currencyCode
            } else if (activity.vintage != null && activity.vintage!!.local_verified_price != null && activity.vintage!!.local_verified_price.currency != null) {
                currencyCode = activity.vintage!!.local_verified_price.currency.currencyCode
            }
            val userCountry = prefs.getString("pref_key_country", "us")
            val namesMerchants = ArrayList<String>()
            val idsMerchants = ArrayList<Long>()
            // Only statuses 0 to 3 are counted, so these four counts can add up to less than the
            // merchant count.
            var statusCount0 = 0
            var statusCount1 = 0
            var statusCount2 = 0
            var statusCount3 = 0
            var sameCountryCount = 0
            var differentCountryCount = 0
            var significantDiscountVC = false
            var significantDiscountPPC = false
            for (priceAvailability in availability.merchants_with_prices!!) {
                if (priceAvailability.merchant.status == 0) {
                    statusCount0++
                }
                if (priceAvailability.merchant.status == 1) {
                    statusCount1++
                }
                if (priceAvailability.merchant.status == 2) {
                    statusCount2++
                }
                if (priceAvailability.merchant.status == 3) {
                    statusCount3++
                }
                namesMerchants.add(priceAvailability.merchant.name)
                idsMerchants.add(priceAvailability.merchant.id)
                // A merchant with no country never equals the user's country, so it counts as a
                // different-country merchant.
                if (userCountry == priceAvailability.merchant.country) {
                    sameCountryCount++
                } else {
                    differentCountryCount++
                }
                // Once set, the flag is no longer reassigned. It ends true if any merchant with
                // status 3 in the user's country has a significant discount.
                if (!significantDiscountVC && priceAvailability.merchant != null && priceAvailability.merchant.country != null) {
                    // This reads the country from the application-wide preferences, not from
                    // activity.preferences as above, with the same "us" default.
                    val userCountryCode2 = CoreApplication.instance.getPreferences().getString("pref_key_country", "us")
                    significantDiscountVC = priceAvailability.merchant.status == 3 && userCountryCode2 == priceAvailability.merchant.country && CheckoutHelper.hasSignificantDiscount(priceAvailability.prices)
                }
                // This is the opposite merchant test: any merchant that is not status 3, or is
                // outside the user's country, with a significant discount. Different merchants can
                // make both flags true.
                if (!significantDiscountPPC && priceAvailability.merchant != null && priceAvailability.merchant.country != null) {
                    val userCountryCode2 = CoreApplication.instance.getPreferences().getString("pref_key_country", "us")
                    significantDiscountPPC = (priceAvailability.merchant.status != 3 || userCountryCode2 != priceAvailability.merchant.country) && CheckoutHelper.hasSignificantDiscount(priceAvailability.prices)
                }
            }
            // Keys and values alternate in one flat list that is spread into trackEvent's varargs,
            // for example "Vintage id", 42, "Vintage year", "2015".
            val properties: MutableList<Serializable> = ArrayList()
            properties.add("Vintage id")
            properties.add(activity.vintage!!.id)
            properties.add("Vintage year")
            properties.add(year)
            properties.add("Currency")
            properties.add(currencyCode)
            // Each missing median or price still adds an empty string, so every key keeps a value
            // and the pairs stay aligned.
            if (availability.availability != null) {
                properties.add("Median type")
                properties.add(if (availability.availability.median != null) availability.availability.median.type else "")
                properties.add("Median amount")
                properties.add(if (availability.availability.median != null) availability.availability.median.amount else "")
                properties.add("Price id")
                properties.add(if (availability.availability.price != null) availability.availability.price.id else "")
                properties.add("Price amount")
                properties.add(if (availability.availability.price != null) availability.availability.price.amount else "")
                properties.add("Price type amount")
                properties.add(if (availability.availability.price != null) availability.availability.price.type else "")
            }
            properties.add("Merchants count")
            properties.add(if (availability.merchants_with_prices != null) availability.merchants_with_prices!!.size else "")
            properties.add("Merchants type 0 count")
            properties.add(statusCount0)
            properties.add("Merchants type 1 count")
            properties.add(statusCount1)
            properties.add("Merchants type 2 count")
            properties.add(statusCount2)
            properties.add("Merchants type 3 count")
            properties.add(statusCount3)
            properties.add("Merchants same country count")
            properties.add(sameCountryCount)
            properties.add("Merchants different country count")
            properties.add(differentCountryCount)
            properties.add("Merchants names")
            properties.add(namesMerchants)
            properties.add("Merchants ids")
            properties.add(idsMerchants)
            properties.add("API - Response time")
            properties.add(requestTime)
            // Each discount key is added only when its flag is true, so the event leaves the key
            // out instead of sending false.
            if (significantDiscountVC) {
                properties.add("Discount price VC")
                properties.add(true)
            }
            if (significantDiscountPPC) {
                properties.add("Discount price PPC")
                properties.add(true)
            }
            tracker.trackEvent(AnalyticsEvent.WINE_RETAILERS_RESPONSE, *properties.toTypedArray())
        }

        // The price views are reset when the first merchant's first price is present, or when a
        // reply has no merchants. A null reply resets nothing.
        if (availability?.merchants_with_prices != null && availability.merchants_with_prices!!.isNotEmpty()) {
            if (availability.merchants_with_prices!![0].prices[0] != null) {
                activity.resetPriceViews()
            }
        } else if (availability != null) {
            activity.resetPriceViews()
        }

        // The adapter takes the availability only when it is non-null, but the selected price id,
        // the price views and priceLoaded are updated even for a null reply.
        if (availability != null)
            activity.vintageDetailsAdapter.applyAvailability(availability, activity.priceVintageId, activity.priceWineId, activity.priceCountry, pipelinePriceId)
        activity.selectedPriceId = pipelinePriceId
        activity.updatePriceViews(availability)
        activity.priceLoaded = true

        // Update cards views.
        val detailsAdapter: VintageDetailsAdapter = activity.vintageDetailsAdapter
        // The adapter's price fields are refreshed from the activity after updatePriceViews, and
        // any earlier load failure is cleared.
        detailsAdapter.merchantPrices = activity.merchantPricesPair
        detailsAdapter.singleMerchantPrice = activity.singleMerchantPricePair
        detailsAdapter.merchantsWithPrices = activity.availabilityFilter.inStock
        detailsAdapter.otherMerchantsWithPrices = activity.availabilityFilter.outOfStock
        detailsAdapter.priceLoadFailed = false
        activity.applyAdapter(detailsAdapter)
        // A terms date is fetched only when there is a first merchant, the activity's last
        // availability has an xdo price, and the selected checkout price has that same price id.
        if (activity.merchantPricesPair != null && activity.merchantPricesPair!!.first != null) {
            // Inside this block this name means the activity's last availability, not the
            // callback's argument.
            val availability = activity.lastAvailability
            if (availability?.availability?.price != null && (PriceAvailabilityType.xdo == availability.availability.price.type)) {
                val checkoutPrice: CheckoutPrice? = activity.selectedPrice
                if (checkoutPrice != null && checkoutPrice.id == activity.lastAvailability.availability.price.id) {
                    val userCountry = activity.preferences.getString("pref_key_country", "")
                    val userStateCode = Address.getStateCode(activity.preferences.getString("pref_key_state", null), activity.resources)
                    activity.viewModel.getTcDate(activity.merchantPricesPair!!.first.id, userCountry, userStateCode)
                    // Removing first keeps each reply from adding another VintageObserver to the
                    // same LiveData.
                    activity.viewModel.temperatureState.removeObservers(activity)
                    activity.viewModel.temperatureState.observe(activity, VintageObserver(activity, 5))
                }
            }
        }
        // refreshState runs after the adapter fields are set, and the adapter is applied again
        // afterwards.
        activity.refreshState()
        activity.applyAdapter(activity.vintageDetailsAdapter)

        val vintageViewModel = activity.viewModel
        // When the activity has no search source, campaigns are loaded with the source "unknown".
        val source = if (activity.searchSource != null) activity.searchSource?.name else "unknown"
        val merchant = activity.merchantPricesPair
        val widgetState = vintageViewModel.widgetState
        // The safe call skips the campaign load when there is no listener, but the widget observer
        // below is attached anyway.
        activity.viewModel.campaignListener?.loadCampaigns("winepage", null, source, CampaignWidgetCallback("winepage", vintageViewModel, merchant, widgetState))
        activity.viewModel.widgetState.removeObservers(activity)
        activity.viewModel.widgetState.observe(activity, ActivityLiveDataObserver(activity, 7))

        val priceMerchantPair = activity.merchantPricesPair
        val vintageBinder = activity.vintageBinder
        // Shop alternatives need a binder with a view type; the observer is attached even when no
        // new request goes out.
        if (vintageBinder != null) {
            val viewType = vintageBinder.viewType
            if (viewType != null) {
                activity.viewModel.shopAlternativeState.removeObservers(activity)
                activity.viewModel.shopAlternativeState.observe(activity, Observer { state -> showShopAlternative(vintageBinder, viewType, state) })
                val vintageViewModel2 = activity.viewModel
                // Alternatives are fetched only when the merchant pair has no checkout prices.
                if (!VintageUtils.hasCheckoutPrices(priceMerchantPair)) {
                    var vintageYear: String? = null
                    var lockedWineId: Long? = null
                    if (vintageViewModel2.vintage != null) {
                        // An empty year is passed as null, and the request goes out without the
                        // wine id and year when the view model has no vintage.
                        vintageYear = if (!TextUtils.isEmpty(vintageViewModel2.vintage?.year)) vintageViewModel2.vintage!!.year else null
                        lockedWineId = vintageViewModel2.vintage!!.wine_id
                    }
                    val requestParams = ShopAlternativeRequest.RequestParams(lockedWineId, ApiClient.languageCode(), vintageYear)
                    val shopAlternativeRequest = ShopAlternativeRequest(vintageViewModel2.api, requestParams, vintageViewModel2.vintage)
                    shopAlternativeRequest.callback = AlternativesListener(vintageViewModel2)
                    // The year goes to the API as an integer; a year that does not parse becomes
                    // null. The request object built above is what the callback receives.
                    vintageViewModel2.api.getBuyableWines(lockedWineId, ApiClient.languageCode(), vintageYear?.toIntOrNull()).enqueue(ShopAlternativeCallback(shopAlternativeRequest))
                }
            }
        }
        val currentVintage = activity.vintage
        if (currentVintage != null) {
            // This local shadows the constructor's vintageId and prefers the vintage id in the
            // reply when there is one.
            var vintageId = currentVintage.id
            if (availability?.availability?.vintage != null) {
                vintageId = availability.availability.vintage.id
            }
            // Mixed cases load only when there is a first merchant with a non-empty price list and
            // the vintage's local wine has a style id.
            if (!(activity.merchantPricesPair == null || activity.merchantPricesPair!!.first == null
                            || activity.merchantPricesPair!!.second == null || activity.merchantPricesPair!!.second!!.isEmpty() || activity.vintage == null
                            || activity.vintage!!.local_wine == null || activity.vintage!!.local_wine.style_id == null)) {
                // Load mixed cases.
                val vm = activity.viewModel
                val userId = CoreApplication.getCurrentUserId()
                val styleId = activity.vintage!!.local_wine.style_id
                vm.api.getUserMixedCases(userId,  styleId,  vintageId,  null,  null,
                        null,  null,  null,  null,  null,  null,  null,  null,  null,  null,  ApiClient.countryCode(),  ApiClient.languageCode())
                        .enqueue(VintageMixedCaseCallback(vm))
                // Old observers are cleared first, so only one IndexedActivityObserver follows the
                // mixed case state.
                vm.mixedCaseState.removeObservers(activity)
                vm.mixedCaseState.observe(activity, IndexedActivityObserver(activity, 2))
            }
        }
    }

    /**
     * The shop alternatives for a wine this page can't sell: the binder's footer (of the market's
     * view type, none when it is off) shows while alternatives are on offer and hides otherwise.
     */
    private fun showShopAlternative(binder: app.ui2.VintageViewBinder, viewType: BaseShopAlternative.ViewType, state: BaseShopAlternative.ViewState?) {
        // A binder without a shop alternative footer shows nothing.
        val alternative = binder.shopAlternative ?: return
        // It hides when the view type is OFF, the state is null or not ALTERNATE_VIEW, or the
        // matched vintages are null or empty.
        alternative.show(viewType != BaseShopAlternative.ViewType.OFF && state != null
                && state.alternativeState == BaseShopAlternative.UIState.ALTERNATE_VIEW && !state.matchedVintages.isNullOrEmpty())
    }
}
