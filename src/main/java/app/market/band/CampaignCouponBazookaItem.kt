/*
 * Shows one merchandising campaign as a coupon banner inside a market band list. createViewHolder
 * inflates the card and sets up its banner once with the shared VoucherCodeStore and the activate
 * event. onBindViewHolder pads the first row, builds a voucher from the campaign's content widget,
 * logs a show event, puts the voucher on the banner, and reports the band as shown.
 */
package app.market.band

import util.DensityUtils
import analytics.Analytics
import androidx.recyclerview.widget.RecyclerView
import app.clubs.binders.BaseMarketBandAdapter
import app.ui2.VoucherCodeStore
import app.ui2.VoucherCodeStore.VoucherCodeBuilder
import com.soltator.elbevik.R
import com.soltator.restmanager.jsonModels.MerchandizingCampaign
import com.soltator.views.CouponBannerShowCaseView
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter
import network2.ApiClient
import on.BandType
import android.view.View
import android.view.ViewGroup

/**
 * Band that shows a single campaign voucher in a coupon banner.
 */
class CampaignCouponBazookaItem(dataBindAdapter: EnumMapBindAdapter<*>) : BaseMarketBandAdapter<MerchandizingCampaign, RecyclerView.ViewHolder>(dataBindAdapter) {

    /**
     * Built from the base adapter's preferences; one instance is shared by every holder this
     * adapter creates, so show and activate events go through the same store.
     */
    val couponAnalytics = VoucherCodeStore(preferences)

    override fun getBandType(): String {
        return "Campaign coupon bazooka"
    }

    override fun getBandSection(): BandType {
        return BandType.CAMPAIGN_COUPON_BAZOOKA
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ViewHolder) {

            // The top padding is 48 dp only when the country code matches "us" with any casing, so
            // "US" gives 48 and "de" gives 0. Only the row at position 0 gets it, and every other
            // row is reset to 0 so a recycled view does not keep it.
            val countryPadding = if(ApiClient.getCountryCode().equals("us", ignoreCase = true)) 48 else 0
            itemView.setPadding(0, if (bindingAdapterPosition == 0) DensityUtils.dpToPx(countryPadding) else 0, 0, 0
            )
            val item : MerchandizingCampaign = getItem(position)

            // With no content widget, the banner keeps its previous content, but the band is still
            // logged as shown.
            item.contentWidget?.let {
                // Apply the content
                val voucherEvent = VoucherCodeBuilder.fromWidget(it)
                with(Analytics.AnalyticsEvent.CAMPAIGN_COUPON_BAZOOKA_SHOW) {
                    couponAnalytics.logVoucherEvent(this, voucherEvent)
                }
                banner.applyContent(voucherEvent, null)
            }

            logBandShown(
                selectedIndex,
                "Campaign type",
                item.cmsCampaignType,
                "Campaign ID",
                item.cmsContentId,
                "Campaign Name",
                item.cmsCampaignName,
                "Message",
                item.headline
            )
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view: View = inflateCard(parent, R.layout.campaign_coupon_bazooka_binder)

        return ViewHolder(view).also {
            with(Analytics.AnalyticsEvent.CAMPAIGN_COUPON_BAZOOKA_ACTIVATE) {
                it.banner.initCouponBanner(couponAnalytics, null, this)
            }
        }
    }

    class ViewHolder(pItemView: View) : RecyclerView.ViewHolder(pItemView) {
        val banner: CouponBannerShowCaseView = itemView.findViewById(R.id.coupon_banner_show_case)
    }
}
