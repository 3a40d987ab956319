/*
 * Requests active content widgets and keeps per-widget display counters in SharedPreferences that
 * gate which campaign is shown later. loadCampaigns stores the wanted types and the listener on
 * the instance before it enqueues the call. This order matters because ActiveWidgetsCallback and
 * processCampaign read those fields back, along with the coroutine scope, when the response
 * arrives. Counters are stored as "count&timestamp" under keys built by prefKey.
 */
package app.ui2

import android.content.SharedPreferences
import com.soltator.restmanager.vivinomodels.ContentWidget
import com.soltator.restmanager.vivinomodels.ContentWidget.CampaignType
import com.soltator.retrofit.SoltatorGoRestInterface
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import network2.ApiClient

class CampaignManager(private val api: SoltatorGoRestInterface,
                      private val preferences: SharedPreferences,
                      internal val analysis: ExperimentSettings) {
    companion object {
        /**
         * Only three types get a key, made by joining a prefix, the type name, the id and the page
         * with no separator; for example, campaign_coupon with id 7 and page home gives
         * CampaignCoupon-campaign_coupon7home. Every other type gives null, which getPrefValue
         * turns into a null result.
         */
        fun prefKey(type: CampaignType, widget: ContentWidget) = when(type) {
            CampaignType.editorial_card_take_over -> "EditorialTakeOverCard-${type}${widget.id}${widget.page}"
            CampaignType.editorial_card_take_under -> "EditorialTakeUnderCard-${type}${widget.id}${widget.page}"
            CampaignType.campaign_coupon -> "CampaignCoupon-${type}${widget.id}${widget.page}"
            else -> null
        }

        const val DEFAULT_VALUE = 0
    }

    /**
     * When this is null, processCampaign accepts only the three types that prefKey tracks.
     */
    internal var campaignTypes: List<CampaignType>? = null
    internal var listener: ContentWidgetCallback? = null
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default

    internal val scope by lazy { CoroutineScope(dispatcher) }

    /**
     * Returns the entry at the given index of the stored preference value [count, timestamp]
     * */
    fun getPrefValue(index: Int, type: CampaignType, widget: ContentWidget) : String?
            = prefKey(type, widget)
        ?.let { preferences.getString(it, null) }
        ?.split("&")
        ?.get(index)

    fun loadCampaigns(page: String?, campaignTypes: List<CampaignType>?, source: String?, listener: ContentWidgetCallback?) {
        this.campaignTypes = campaignTypes
        this.listener = listener

        // The request always names every CampaignType; the campaignTypes argument only narrows the
        // response later, in processCampaign.
        val types = CampaignType.values().joinToString(",", transform = CampaignTypeNameMapper)
        val deviceId = ApiClient.getDeviceId()
        api.getActiveWidgetsContent(page, null, types, deviceId)
            .enqueue(ActiveWidgetsCallback(this, source))
    }

    /**
     * Helper method to update preferences, increasing view count for a particular widget
     * */
    fun incrementDisplayCount(prefCardType: CampaignType, contentWidget: ContentWidget){
        // The stored value is "count&timestamp". A missing entry counts as 0, so the first display
        // writes "1&<now>" and a stored "2&..." becomes "3&<now>".
        val previous = getPrefValue(0, prefCardType, contentWidget)?.toInt() ?: 0
        // This is epoch milliseconds, which processCampaign reads back as the last-display time
        // for its cooldown check.
        val timeStamp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        val newVal = "${previous + 1}&$timeStamp"
        preferences.edit().putString(prefKey(prefCardType, contentWidget), newVal).apply()
    }
}
