/*
 * Records a tap on an online merchant offer and opens its checkout link. A background thread loads
 * the vintage from the local database, gathers wine, rating, price, newest review and merchant
 * details, sends one analytics event and then posts an AmountParams on EventBus. Meanwhile the
 * tapping thread builds the checkout URL, posts a TextParamU carrying it and enqueues a
 * price-click request whose answer is ignored. The two paths run concurrently, so the link event
 * may be posted before the analytics event is sent. All data comes from the constructor values,
 * and nothing else is shared between the paths.
 */
package app.tallelia.holders

import android.view.View
import app.holders.AmountParams
import app.holders.TextParamU
import app.ui.ConversionUtils
import app.ui.LogHelpers
import queries.QueryConditions
import analytics.Analytics
import com.soltator.databasemanager.vivinomodels.Review
import com.soltator.databasemanager.vivinomodels.ReviewDao
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.jsonModels.MerchantWithCheckoutPrices
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend
import com.soltator.restmanager.vivinomodels.MerchantBackend
import org.greenrobot.eventbus.EventBus
import app.ui2.UriUtils
import model.VintageUtils
import network2.ApiClient
import org.greenrobot.greendao.Property
import soltator.database.DatabaseHelper

/**
 * Only the size of checkoutMerchants is read, merchants is scanned for status 2, and
 * selectedVintageId is only compared with vintageId.
 */
class MerchantClickListener(val vintageId: Long, val merchantBackend: MerchantBackend, val checkoutPriceBackend: CheckoutPriceBackend, val selectedVintageId: Long, val checkoutMerchants: List<*>, val merchants: List<MerchantWithCheckoutPrices>) : View.OnClickListener {
    override fun onClick(v: View) {
        object : Thread() {
            override fun run() {
                // If no row has this id, the whole analytics block is skipped, but the URL and
                // network steps after the thread still run.
                var vintage: Vintage? = DatabaseHelper.getVintageDao2().load(vintageId)
                if (vintage != null) {
                    var event = Analytics.AnalyticsEvent.BUYING_OPTIONS_BUTTON_ONLINE_MERCHANT
                    var merchant = merchantBackend
                    var checkoutPrice = checkoutPriceBackend
                    // True when the tapped offer belongs to a vintage other than the selected one,
                    // e.g. vintageId 7 against selectedVintageId 5.
                    var is_alternate = selectedVintageId != vintageId
                    // value is not used
                    var view_type = OnlineItemViewHolder.viewType

                    var wine_name = vintage!!.getLocal_wine().getName()
                    // An empty winery name is sent when the wine has no winery.
                    var winery_name = if (vintage!!.getLocal_wine().getLocal_winery() != null) vintage!!.getLocal_wine().getLocal_winery().getName() else ""
                    var vintage_name = vintage.getName()
                    // Rating and rating count stay 0 unless the vintage has statistics.
                    var rating: Float? = 0f
                    var total_rating: Int? = 0
                    if (vintage.getLocal_statistics() != null) {
                        rating = vintage!!.getLocal_statistics().getRatings_average()
                        total_rating = vintage!!.getLocal_statistics().getRatings_count()
                    }
                    var price = ""
                    var currency = ""
                    var price_availability = vintage!!.getPriceAvailability()
                    // The median price is formatted only when availability, currency and median
                    // are all present; otherwise price and currency are sent as empty strings.
                    if (price_availability != null && price_availability!!.getCurrency() != null && price_availability!!.getMedian() != null) {
                        price = ConversionUtils.formatPrice(price_availability!!.getMedian()!!.getAmount().toDouble(), price_availability!!.getCurrency()!!)
                        currency = price_availability!!.getCurrency()!!.getCurrencyCode()
                    }
                    var winetype_id = "" + vintage!!.getLocal_wine().getType_id()
                    // These steps look up this vintage's reviews, and the call below is given
                    // Created_at, " DESC" and 1.
                    var query = DatabaseHelper.getReviewDao2().queryBuilder()
                    var condition = QueryConditions.byVintage(vintage!!, ReviewDao.Properties.VintageId)
                    query.where(condition)
                    // The result is cast to a nullable Review, and a null result makes the user
                    // rating 0.
                    var review = LogHelpers.queryWithArgs(query, " DESC", arrayOf<Property>(ReviewDao.Properties.Created_at), 1) as Review?
                    var mine_rating = if (review != null) review.getRating() else 0f
                    var region = if (vintage!!.getLocal_wine().getLocal_region() != null) vintage!!.getLocal_wine().getLocal_region()!!.getName() else ""
                    var country = VintageUtils.getCountryName(vintage!!)
                    var winestyle = if (vintage!!.getLocal_wine().getWineStyle() != null) vintage!!.getLocal_wine().getWineStyle()!!.getName() else ""
                    // These defaults are what gets sent when the getters in the try blocks below
                    // throw.
                    var retailer_id: Long? = 0L
                    var retailer_name = ""
                    var retailer_price = 0.0
                    var retailer_price_currency = ""
                    var retailer_status = 0

                    var number_of_soltator_merchants = checkoutMerchants.size
                    var preferred_merchants = 0
                    // Inside this loop `merchant` is each MerchantWithCheckoutPrices and shadows
                    // the outer one; after the loop it is merchantBackend again. For statuses [2,
                    // 1, 2] the count is 2.
                    for (merchant in merchants) {
                        if (merchant.merchant.getStatus() == 2) {
                            preferred_merchants++
                        }
                    }

                    // The steps are nested so that a failing getStatus keeps the id and name
                    // already read. If getName throws, the id read just before is kept while the
                    // name and status keep their defaults.
                    try {
                        retailer_id = merchant.getId()
                        retailer_name = merchant.getName()
                        try {
                            retailer_status = merchant.getStatus()
                        } catch (e: Exception) {

                        }
                    } catch (e: Exception) {

                    }

                    // If reading the currency throws, the amount already set stays and the
                    // currency stays empty.
                    try {
                        retailer_price = checkoutPrice.amount.toDouble()
                        retailer_price_currency = checkoutPrice.currency.getCurrencyCode()
                    } catch (e: Exception) {

                    }
                    // The event is followed by alternating key and value pairs, and winery_name is
                    // sent under both "winery_name" and "winery".
                    Analytics.getInstance().trackEvent(
                            event,
                            "wine_name", wine_name,
                            "winery_name", winery_name,
                            "vintage_name", vintage_name,
                            "avg_rate", rating,
                            "avg_price", price,
                            "currency", currency,
                            "total_rating", total_rating,
                            "type", winetype_id,
                            "user_rate", mine_rating,
                            "winery", winery_name,
                            "region", region,
                            "country", country,
                            "winestyle", winestyle,
                            "retailer_id", retailer_id,
                            "retailer_name", retailer_name,
                            "retailer_price", retailer_price,
                            "retailer_price_currency", retailer_price_currency,
                            "Status", retailer_status,
                            "alternate vintage", is_alternate,
                            "Number of preferred merchants", preferred_merchants,
                            "Number of soltator checkout merchants", number_of_soltator_merchants
                    )

                    // Posted only after the analytics event, and only when the vintage was found.
                    EventBus.getDefault().post(AmountParams("Event occurrences Wine - Button -  Online retailer"))
                }
            }
        }.start()
        // Runs on the tapping thread right after the background thread is started, without waiting
        // for it.
        var url = UriUtils.withHttpsScheme(checkoutPriceBackend.url)
        // Spaces are percent-encoded and HTML-escaped ampersands restored, e.g. "a b?x=1&amp;y=2"
        // becomes "a%20b?x=1&y=2".
        url = url.replace(" ", "%20").replace("&amp;", "&")
        val name = merchantBackend.getName()
        var id = merchantBackend.getId()
        // The merchant name goes in both the second and the fourth argument, and the id is passed
        // as text.
        EventBus.getDefault().post(TextParamU(url, name, "" + id, name))

        ApiClient.getInstance()
        val retrofitService = ApiClient.getService()
        // The request carries the checkout price id and an empty map.
        var sendPriceClickEvent = retrofitService.sendPriceClickEvent(checkoutPriceBackend.id, java.util.HashMap())
        // The click is only reported; the answer is not used.
        sendPriceClickEvent.enqueue(object : retrofit2.Callback<Void> {
            override fun onResponse(call: retrofit2.Call<Void>, response: retrofit2.Response<Void>) {}
            override fun onFailure(call: retrofit2.Call<Void>, t: Throwable) {}
        })
    }
}
