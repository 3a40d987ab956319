/*
 * Holds the binding and data for a vintage screen and chooses which buying-alternative footer type
 * to use. The choice is made once at construction, from market settings and an experiment value.
 * The other methods hide the current footer, show a sold-out card, or pad the content for a list.
 */
package app.ui2

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.analytics.AnalyticsTracker
import app.binding3.VintageBinding
import app.campaign.MarketSettingsManager
import com.badoo.mobile.util.WeakHandler
import app.ui.ShopAlternativeInvoker
import util.DensityUtils
import ui.ClickBinder
import com.google.android.material.card.MaterialCardView
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.views.BaseShopAlternative
import soltator.web.app.R

class VintageViewBinder(
    analysis: ExperimentSettings,
    binding: VintageBinding,
    vintage: Vintage?,
    tracker: AnalyticsTracker,
    lifecycleOwner: androidx.lifecycle.LifecycleOwner?,
    onViewState: ShopAlternativeInvoker?
) {
    var viewType: BaseShopAlternative.ViewType? = null
    val handler = WeakHandler(
        Looper.getMainLooper()
    )
    val binding: VintageBinding
    val vintage: Vintage?
    val tracker: AnalyticsTracker
    var shopAlternative: BaseShopAlternative<BaseShopAlternative.ViewState, *>? = null
    val lifecycleOwner: androidx.lifecycle.LifecycleOwner?
    val stateCallback: ((BaseShopAlternative.ViewState) -> Unit)?

    init {
        this.binding = binding
        this.vintage = vintage
        this.tracker = tracker
        this.lifecycleOwner = lifecycleOwner
        stateCallback = onViewState
        val instance = MarketSettingsManager.getMarketSettings2()
        // A footer type is chosen only when the market has vc or deals; otherwise viewType stays
        // null.
        if (instance.has_vc || instance.has_deals) {
            val s = analysis.getString("buying_alternatives")
            var type: BaseShopAlternative.ViewType? = BaseShopAlternative.ViewType.TWEAK_CTA_FOOTER
            // The experiment string must equal a type's type value. Matching TWEAK_CTA_FOOTER
            // keeps it, matching TWEAK_TEXT_FOOTER picks that one, and any other value, including
            // null, leaves no footer type.
            if (type!!.type != s) {
                type = BaseShopAlternative.ViewType.TWEAK_TEXT_FOOTER
                if (type.type != s) type = null
            }
            viewType = type
        }
    }

    /**
     * Hides the footer shown so far and forgets it, so that a new one can be picked.
     */
    fun resetFooter() {
        shopAlternative?.show(false)
        shopAlternative = null
    }

    fun showSoldOutState() {
        val vintageBuyBinding = binding.soldOutView
        ClickBinder.show(vintageBuyBinding.root as MaterialCardView)
        (vintageBuyBinding.progressBar as ProgressBar).visibility = View.INVISIBLE
        ClickBinder.show(vintageBuyBinding.indicatorIcon as ImageView)
        (vintageBuyBinding.messageText as TextView).setText(R.string.unavailable_for_purchase)
    }


    companion object {
        @JvmStatic
        fun updateBottomPadding(host: VintageViewBinder, list: List<*>?) {
            val collection = list
            // A null or empty list leaves the padding unchanged; otherwise 200 dp of bottom
            // padding is applied.
            if (collection != null && !collection.isEmpty()) {
                host.binding.contentLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(200))
            }
        }
    }
}
