/*
 * Shows a footer that suggests wines similar to the viewed vintage, built from the list of matched
 * vintages. When the view is created it reports a show event, shows a shimmer, and after 800 ms
 * fills in the bottle image, the mask tint, a plural headline and a one-line characteristics
 * summary, then reveals those views. The mask tint comes from the dominant color of a background
 * image loaded with Picasso, with the ruby backdrop color as fallback. Taps on the bottle,
 * headline or characteristics open the alternative view and report an action event, and onDestroy
 * drops the pending delayed update.
 */
package com.soltator.views

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.adapters.VintageListAdapter2
import app.locale.LocaleProvider

import analytics.Analytics

import com.soltator.databasemanager.othermodels.WineType
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.restmanager.vivinomodels.MatchedVintage
import com.soltator.views.databinding.AlternativeWineTextFooterBottomSheetBinding

import kotlin.math.ceil

import app.ui2.ViewHelper
import model.VintageUtils

import strings.appendAll

import app.analytics.AnalyticsTracker

import com.soltator.views.ViewUtils

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * Observes the optional lifecycle only so that onDestroy can clear the handler's pending posts.
 * When no lifecycle is passed, no observer is registered.
 */
internal class ShopAlternativeTextFooter(
    binding: AlternativeWineTextFooterBottomSheetBinding,
    viewState: BaseShopAlternative.ViewState?,
    private val viewedVintage: Vintage,
    private val tracker: AnalyticsTracker,
    lifecycle: Lifecycle? = null,
    actionCallback: (() -> Unit)? = null,
) :
    BaseShopAlternative<BaseShopAlternative.ViewState, AlternativeWineTextFooterBottomSheetBinding>(viewState, binding, actionCallback),
    DefaultLifecycleObserver {

    /**
     * Built on the main looper, so the delayed update runs on the UI thread.
     * removeCallbacksAndMessages(null) in onDestroy clears every post made through it.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        // Runs during construction, so the root is visible before any data is bound.
        show(true)
        lifecycle?.addObserver(this)
    }

    override fun onViewCreated() {
        with(binding) {
            // All three views share this listener, and onSingleClick tells them apart by view id.
            imgBottle.setOnClickListener(this@ShopAlternativeTextFooter)
            tvTrySimilarWine.setOnClickListener(this@ShopAlternativeTextFooter)
            tvCharacteristics.setOnClickListener(this@ShopAlternativeTextFooter)

            // With no data or no match list, nothing is tracked, shown or scheduled. An empty list
            // still passes this check.
            alternativeWineData?.matchedVintages?.let {
                trackEvent(it, Analytics.AnalyticsEvent.WINE_FOOTER_SHOW)
                showLoading()
                // updateUI must run before showTrySimilarWine: appendIconToTextView adds the icon
                // only when the headline text is non-blank, and updateUI sets that text.
                handler.postDelayed({
                    updateUI(it)
                    showTrySimilarWine()
                }, 800L)
            }
        }
    }

    override fun show(visible: Boolean) {
        binding.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onSingleClick(v: View?) {
        // Every known id opens the same view but yields its own action label. Any other id yields
        // null, so nothing is tracked.
        val actionName = when (v?.id) {
            R.id.tv_try_similar_wine -> {
                openAlternativeView()
                "Open - CTA"
            }

            R.id.tv_characteristics -> {
                openAlternativeView()
                "Open - tap characteristics"
            }

            R.id.img_bottle -> {
                openAlternativeView()
                "Open - tap bottle"
            }

            else -> null
        }

        actionName?.let {
            trackEvent(alternativeWineData?.matchedVintages, Analytics.AnalyticsEvent.WINE_FOOTER_ACTION, it)
        }
    }

    private fun updateUI(matchedVintageList: List<MatchedVintage>) {
        // Only the first match drives the images. An empty list skips image loading, but the
        // headline and characteristics are still set.
        matchedVintageList.getOrNull(0)?.let {
            val vintageBottleImage = VintageUtils.getVintageImageUri(it.vintage)
            // With a bottle URI, the bottle loads from it and the mask color comes from a
            // background image. Without one, a type-specific drawable and the default mask color
            // are used.
            vintageBottleImage?.let { uri ->
                loadWineImage(uri, binding.imgBottle)
                val vintage = it.vintage
                val wine = vintage?.wine

                // Winery background first, then the region's, then the vintage fallback
                val backgroundImageUri =
                    (wine?.winery?.background_image ?: wine?.region?.background_image)?.let { image ->
                        VintageUtils.getImageUri(image)
                    }
                // Order of choice is the winery background, then the region background, then the
                // vintage fallback. loadMagicColor uses the bottle URI only when bgUri is null.
                val bgUri = backgroundImageUri ?: VintageUtils.getFallbackImageUri(vintage)
                loadMagicColor(bgUri, vintageBottleImage)

            } ?: kotlin.run {
                val wineType = it.vintage?.wine?.type_id
                imageFallback(wineType)
            }
        }

        // The quantity is the size of the stored match list, and 0 when there is none.
        binding.tvTrySimilarWine.text = binding.tvTrySimilarWine.resources.getQuantityString(
            R.plurals.try_similar_wine_we_found,
            alternativeWineData?.matchedVintages?.size ?: 0
        )

        setCharacteristics(matchedVintageList)
    }

    private fun showLoading() {
        ViewUtils.show(binding.shopAlternativeShimmer)
    }

    private fun showTrySimilarWine() {
        ViewUtils.hide(binding.shopAlternativeShimmer)
        ViewUtils.show(binding.tvTrySimilarWine)
        appendIconToTextView(R.drawable.ic_chevron_smoke_right, binding.tvTrySimilarWine)
        ViewUtils.show(binding.imgBottle)
        ViewUtils.show(binding.tvCharacteristics)
        ViewUtils.show(binding.imgBottleMask)
    }

    /**
     * Tints the bottle mask, by default with the ruby backdrop color.
     */
    private fun applyColorMask(
        @ColorInt colorInt: Int =
            ContextCompat.getColor(binding.imgBottleMask.context, R.color.ruby_backdrop)
    ) {
        ImageViewCompat.setImageTintList(
            binding.imgBottleMask,
            ColorStateList.valueOf(
                colorInt
            )
        )
    }

    /**
     * Loads bitmapUri, or fallbackUri when it is null. On success the mask is tinted from the
     * bitmap; on failure it gets the default color. onPrepareLoad is empty, so the mask keeps its
     * current tint while loading.
     */
    private fun loadMagicColor(bitmapUri: Uri?, fallbackUri: Uri?) {
        val request = Picasso.get().load(bitmapUri ?: fallbackUri)
        request.noFade()
        request.into(
            object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    setMoodImageMask(bitmap)
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    applyColorMask()
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            })
    }

    private fun setMoodImageMask(bitmap: Bitmap?) {
        bitmap?.let {
            val maskColor = ContextCompat.getColor(
                binding.imgBottleMask.context,
                R.color.ruby_backdrop
            )
            // The ruby backdrop color is the default handed to getDominantColor.
            applyColorMask(colorInt = ViewHelper.getDominantColor(it, maskColor, 1))
        } ?: run {
            applyColorMask()
        }
    }

    private fun setCharacteristics(matchedVintageList: List<MatchedVintage>) {
        val tvText = StringBuilder()
        val wineStyleClosestMatch = getWineStyle(matchedVintageList)
        val regionsClosestMatch = getRegionName(matchedVintageList)
        val winetypeClosestMatch = getWineTypeName(matchedVintageList)
        val priceBelow = binding.tvCharacteristics.resources.getString(
            R.string.below_price, getMaxPrice(matchedVintageList)
        )
        // Priority is wine style, then region, then wine type, and only the first non-null name is
        // shown. Example: style "Red Blend" becomes "Red Blend · " followed by the below_price
        // text. When none match, the text is set to empty.
        when {
            wineStyleClosestMatch != null -> tvText.appendAll(
                wineStyleClosestMatch, DOT_WITH_SPACE, priceBelow
            )

            regionsClosestMatch != null -> tvText.appendAll(
                regionsClosestMatch, DOT_WITH_SPACE, priceBelow
            )

            winetypeClosestMatch != null -> tvText.appendAll(
                winetypeClosestMatch, DOT_WITH_SPACE, priceBelow
            )
        }
        binding.tvCharacteristics.text = tvText
    }

    /**
     * Shows the bottle with a drawable for the given wine type and the default mask tint.
     */
    private fun imageFallback(wineType: WineType?) {
        ViewUtils.show(binding.imgBottle)
        binding.imgBottle.setImageResource(VintageListAdapter2.getBottleDrawable(wineType))
        applyColorMask()
    }

    /**
     * Appends the icon after non-blank text, then underlines the whole text.
     */
    private fun appendIconToTextView(
        @DrawableRes icon: Int,
        textView: TextView,
    ) {
        if (!textView.text.isBlank()) {
            // The trailing space is the single character the ImageSpan covers (from length - 1 to
            // length). Example: "Try 3 similar wines" gets a space at the end, and the icon is
            // drawn in its place.
            val text = SpannableStringBuilder("${textView.text} ")
            ContextCompat.getDrawable(textView.context, icon)?.let {
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                text.setSpan(
                    ImageSpan(it, ImageSpan.ALIGN_BOTTOM),
                    text.length - 1,
                    text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            textView.text = text
        }
        // The underline spans the whole text, icon included. It is applied even when the text is
        // blank.
        val spanString = SpannableString(textView.text)
        spanString.setSpan(UnderlineSpan(), 0, spanString.length, 0)
        textView.text = spanString
    }

    override fun trackEvent(
        matchedVintageList: List<MatchedVintage>?,
        trackEvent: Analytics.AnalyticsEvent,
        action: String?,
    ) {
        val recommendationSize = matchedVintageList?.size
        // No event is sent when the list is empty or the first match has no vintage.
        matchedVintageList?.getOrNull(0)?.let { matchedVintage ->
            matchedVintage.vintage?.run {
                // Inside run, id is the recommended vintage's id, while viewedVintage.id is the
                // wine being viewed. Action events carry the action label, and every other event
                // carries the recommendation count instead.
                if (trackEvent == Analytics.AnalyticsEvent.WINE_FOOTER_ACTION) {
                    tracker.trackEvent(
                        trackEvent,
                        "vintage",
                        viewedVintage.id,
                        "Recommended vintage",
                        id,
                        "Strategy",
                        matchedVintage.matchedStrategy,
                        "Action",
                        action
                    )
                } else {
                    tracker.trackEvent(
                        trackEvent,
                        "vintage",
                        viewedVintage.id,
                        "Recommended vintage",
                        id,
                        "Strategy",
                        matchedVintage.matchedStrategy,
                        "# of recommendations",
                        recommendationSize
                    )
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Highest price among the matches, rounded up and formatted; null when there is none.
     */
    private fun getMaxPrice(matchedVintageList: List<MatchedVintage>?): String? {
        // A match with no price counts as 0 here. If the picked element's price is null, the "0.0"
        // path is taken. ceil rounds up, so 24.10 becomes 25.0 before formatting.
        val maxPrice = matchedVintageList?.maxByOrNull { it.price?.amount ?: 0f }?.price
        val max = if (maxPrice != null) {
            TextUtils.avgPriceFormatter(
                ceil(maxPrice.amount).toDouble(),
                maxPrice.currency,
                LocaleProvider.getInstance().locale()
            )
        } else {
            "0.0"
        }
        // "0.0" and a blank formatted string both mean there is no usable price.
        return if (max.isBlank() || max == "0.0") {
            null
        } else {
            max
        }
    }

    private fun getRegionName(matchedVintageList: List<MatchedVintage>): String? {

        // Compares the viewed wine's local region name with each match's region name by string
        // equality. The result is null when the viewed wine has no region name.
        val regionName = viewedVintage.local_wine?.local_region?.name ?: return null
        val hasMatch = matchedVintageList.any {
            it.vintage?.wine?.region?.name == regionName
        }
        return if (hasMatch) regionName else null
    }

    private fun getWineStyle(matchedVintageList: List<MatchedVintage>): String? {
        // The style id is converted to Long so it can be compared with each match's style_id.
        val wineStyleClosestMatch = viewedVintage.local_wine?.wineStyle?.id?.toLong() ?: return null
        val hasMatch = matchedVintageList.any {
            it.vintage?.wine?.style_id == wineStyleClosestMatch
        }
        return if (hasMatch) viewedVintage.local_wine?.wineStyle?.name else null
    }

    private fun getWineTypeName(matchedVintageList: List<MatchedVintage>): String? {
        // The type values are compared with ==. The type's name is returned only when at least one
        // match shares it.
        val wineTypeClosestMatch = viewedVintage.local_wine?.type_id ?: return null
        val hasMatch = matchedVintageList.any {
            it.vintage?.wine?.type_id == wineTypeClosestMatch
        }
        return if (hasMatch) viewedVintage.local_wine?.type_id?.name else null
    }

    companion object {
        /**
         * A middle dot with spaces on both sides, placed between the matched characteristic and
         * the price text.
         */
        private const val DOT_WITH_SPACE = " \u00b7 "
    }
}
