/*
 * Handles taps on the alternative-wine list of the shop bottom sheet. Each callback first reports
 * the tap, with the item position, through the fragment's trackMatchedVintages, then acts on the
 * matched vintage's id. An item tap is tracked as "Buy" and opens the quantity picker. Add-to-cart
 * and learn-more taps are both tracked as "Open wine" and open the vintage details. A matched
 * vintage with no vintage is still tracked but opens nothing.
 */
package app.fragments.callbacks

import analytics.Analytics
import androidx.window.layout.d_2
import app.ui2.QuantityPickerLauncher
import app.ui2.VintageLauncher
import com.soltator.fragments.ShopAlternativeBottomSheetFragment
import com.soltator.restmanager.vivinomodels.MatchedVintage

class ShopAlternativeListener(val fragment: ShopAlternativeBottomSheetFragment) :
    ShopAlternativeBottomSheetFragment.AlternativeWineAdapter.AlternativeWineListener {
    override fun onItemClick(matchedVintage: MatchedVintage, itemPosition: Int) {
        fragment.trackMatchedVintages(
            d_2.w0(matchedVintage),
            Analytics.AnalyticsEvent.ALTERNATIVE_WINE_DIALOG_ACTION,
            "Buy",
            itemPosition
        )
        val vintage = matchedVintage.vintage
        if (vintage != null) {
            val vintageId = vintage.id
            val activity = fragment.activity
            // The same id is set as both vintageId and requestedVintageId, and the source string
            // is "Shop Alternatives".
            QuantityPickerLauncher(activity).apply {
                this.vintageId = vintageId
                requestedVintageId = vintageId
                sourceString = "Shop Alternatives"
            }.launchPicker()
        }
    }

    override fun onAddToCartClick(matchedVintage: MatchedVintage, itemPosition: Int) {
        fragment.trackMatchedVintages(
            d_2.w0(matchedVintage),
            Analytics.AnalyticsEvent.ALTERNATIVE_WINE_DIALOG_ACTION,
            "Open wine",
            itemPosition
        )
        val context = fragment.activity
        val vintage = matchedVintage.vintage
        if (vintage != null) {
            val vintageId = vintage.id
            // Details open only while the fragment is attached to an activity, since activity is
            // null otherwise.
            if (context != null) {
                val launcher = VintageLauncher(context)
                launcher.setVintageId(vintageId)
                launcher.openVintageDetails()
            }
        }
    }

    override fun onLearnMoreClick(matchedVintage: MatchedVintage, itemPosition: Int) {
        fragment.trackMatchedVintages(
            d_2.w0(matchedVintage),
            Analytics.AnalyticsEvent.ALTERNATIVE_WINE_DIALOG_ACTION,
            "Open wine",
            itemPosition
        )
        val context = fragment.activity
        val vintage = matchedVintage.vintage
        if (vintage != null) {
            val vintageId = vintage.id
            if (context != null) {
                val launcher = VintageLauncher(context)
                launcher.setVintageId(vintageId)
                launcher.openVintageDetails()
            }
        }
    }
}
