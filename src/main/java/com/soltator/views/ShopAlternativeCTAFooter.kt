package com.soltator.views

import android.view.View

import analytics.Analytics

import app.analytics.AnalyticsTracker

import com.soltator.restmanager.vivinomodels.MatchedVintage
import com.soltator.views.databinding.AlternativeWineCtaFooterBinding

import model.VintageUtils

/**
 * Footer with one button that opens the similar wines found for the viewed vintage, next to the
 * bottle of the closest match. Without matches the footer stays hidden.
 */
internal class ShopAlternativeCTAFooter(
    binding: AlternativeWineCtaFooterBinding,
    viewState: BaseShopAlternative.ViewState?,
    private val viewedVintageId: Long?,
    private val tracker: AnalyticsTracker,
    actionCallback: (() -> Unit)? = null,
) :
    BaseShopAlternative<BaseShopAlternative.ViewState, AlternativeWineCtaFooterBinding>(viewState, binding, actionCallback) {

    init {
        show(true)
    }

    override fun onViewCreated() {
        val matches = alternativeWineData?.matchedVintages
        if (matches.isNullOrEmpty()) {
            show(false)
            return
        }
        binding.btnTrySimilarWine.setOnClickListener(this)
        binding.imgBottle.setOnClickListener(this)
        binding.btnTrySimilarWine.text = binding.root.resources.getQuantityString(
            R.plurals.try_similar_wine_we_found,
            matches.size
        )
        // The closest match's bottle is shown only when it has an image.
        matches[0].vintage?.let { VintageUtils.getVintageImageUri(it) }?.let { uri ->
            loadWineImage(uri, binding.imgBottle) { binding.imgBottle.visibility = View.VISIBLE }
        }
        trackEvent(matches, Analytics.AnalyticsEvent.WINE_FOOTER_SHOW)
    }

    override fun show(status: Boolean) {
        binding.root.visibility = if (status) View.VISIBLE else View.GONE
    }

    override fun onSingleClick(v: View?) {
        val actionName = when (v?.id) {
            R.id.btn_try_similar_wine -> "Open - CTA"
            R.id.img_bottle -> "Open - tap bottle"
            else -> null
        } ?: return
        openAlternativeView()
        trackEvent(alternativeWineData?.matchedVintages, Analytics.AnalyticsEvent.WINE_FOOTER_ACTION, actionName)
    }

    override fun trackEvent(matchedVintages: List<MatchedVintage>?, event: Analytics.AnalyticsEvent, idType: String?) {
        // Nothing is tracked when the list is empty or the first match has no vintage. Action
        // events carry the action label, the others the number of matches.
        val matchedVintage = matchedVintages?.getOrNull(0) ?: return
        val recommended = matchedVintage.vintage ?: return
        if (event == Analytics.AnalyticsEvent.WINE_FOOTER_ACTION) {
            tracker.trackEvent(event, "vintage", viewedVintageId, "Recommended vintage", recommended.id,
                "Strategy", matchedVintage.matchedStrategy, "Action", idType)
        } else {
            tracker.trackEvent(event, "vintage", viewedVintageId, "Recommended vintage", recommended.id,
                "Strategy", matchedVintage.matchedStrategy, "# of recommendations", matchedVintages.size)
        }
    }
}
