/*
 * Turns discover sections into screen content and navigation. The companion helper picks a card's
 * label, and loadBackground fills a card's two image views from a fixed icon, a parsed colour or a
 * Picasso download handled by BackgroundImageCallback. openSection and tapHeadline turn a tapped
 * card or headline into filters on an ExploreIntentBuilder and then open the results. Both open
 * paths first log the tap through logTap, which tags it with the analytics event given to the
 * constructor. Both also take the price range from ExploreUrlBuilder.createDefaultFormat, using
 * its first entry as the minimum and its second as the maximum.
 */
package app.popular

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import app.analytics.AnalyticsTracker
import app.discover.DiscoverEntryHolder
import app.scan.ui.WineTypeHelper
import analytics.Analytics
import com.soltator.databasemanager.othermodels.WineType
import com.soltator.databasemanager.vivinomodels.Country
import com.soltator.databasemanager.vivinomodels.Food
import com.soltator.databasemanager.vivinomodels.Grape
import com.soltator.databasemanager.vivinomodels.Region
import com.soltator.databasemanager.vivinomodels.WineStyle
import com.soltator.jsonModels.SectionType
import com.soltator.restmanager.vivinomodels.MerchantBackend
import com.soltator.wineexplorer.R
import app.ui2.ExploreIntentBuilder
import app.ui2.ExploreUrlBuilder
import on.SuggestionType
import wine.SpecialWineType
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.util.Objects

/**
 * Displays sections and opens their content.
 *
 * @param action the event to send for analytics purposes.
 */
class SectionView(val action: Analytics.AnalyticsEvent) {

    /**
     * setSectionText uses no instance state, so it lives here and is exposed as a static method
     * for Java callers.
     */
    companion object {

        /**
         * Sets the text according to the data of the discover entry.
         */
        @JvmStatic
        fun setSectionText(entry: DiscoverEntryHolder.DiscoverEntry, textView: TextView) {
            val data = entry.data
            val type = entry.sectionType
            // Branches are checked in order. A wine type section shows the short name for a
            // WineType, the natural label for a SpecialWineType, and the entry title for any other
            // data. Offer sections always show the fixed deal label and ignore the title.
            when {
                type == SectionType.WINE_TYPE && data is WineType -> textView.text =
                    WineTypeHelper.getWineTypeShortName(data, textView.context.resources)
                type == SectionType.WINE_TYPE && data is SpecialWineType -> textView.setText(R.string.natural)
                type == SectionType.OFFER -> textView.setText(R.string.score_a_great_deal)
                else -> textView.text = entry.title
            }
        }

    }

    /**
     * Logs a tap to open a particular element.
     *
     * @param sectionType type of clicked section.
     * @param sectionValue value of clicked section.
     * @param sectionPosition position of the section in the list.
     * @param cardPosition position of the card in the section.
     * @param action action to log.
     */
    fun logTap(
        sectionType: SectionType?,
        sectionValue: String?,
        sectionPosition: Int?,
        cardPosition: Int?,
        action: String,
        analyticsTracker: AnalyticsTracker
    ) {
        // The event sent is the constructor's action, while the action parameter only becomes the
        // "Action" attribute; arguments alternate attribute name and value, and null values are
        // passed along as they are.
        analyticsTracker.trackEvent(this.action,
            "type", sectionType,
            "value", sectionValue,
            "section position", sectionPosition,
            "card position", cardPosition,
            "Action", action
        )
        Objects.toString(sectionType)
    }

    /**
     * Opens an extra data section.
     *
     * @param sectionType type of the data
     * @param sectionData the data to open.
     * @param sectionValue value of the section
     */
    fun openSection(analyticsTracker: AnalyticsTracker, context: Context, sectionPosition: Int?, cardPosition: Int?, sectionType: SectionType?, sectionData: Any?, sectionValue: String?) {
        // A null payload returns before anything is logged or opened.
        if (sectionData == null) {
            return
        }

        // Every filter starts unset and only the one matching the section type is filled, so
        // results open filtered on a single value.
        val userPrices = ExploreUrlBuilder.createDefaultFormat()
        var styleIds: ArrayList<Long>? = null
        var countries: ArrayList<String>? = null
        var wineTypes: ArrayList<WineType>? = null
        var regionIds: ArrayList<Long>? = null
        var foodIds: ArrayList<Long>? = null
        var grapeIds: ArrayList<Long>? = null
        var merchantId: Long? = null
        var natural = false
        var offer = false
        var target: SuggestionType? = null

        // Payloads are cast with as?, so data of the wrong class leaves that filter null and the
        // results still open, just unfiltered on it. Food, style and wine type sections also set
        // the main filter; grape, region, country and merchant sections leave it null.
        when (sectionType) {
            SectionType.FOOD_PAIRING -> {
                val data = sectionData as? Food
                foodIds = data?.id?.let { arrayListOf(it) }
                target = SuggestionType.FOOD
            }
            SectionType.GRAPE -> {
                val data = sectionData as? Grape
                grapeIds = data?.id?.let { arrayListOf(it) }
            }
            SectionType.WINE_STYLE -> {
                val data = sectionData as? WineStyle
                styleIds = data?.id?.let { arrayListOf(it) }
                target = SuggestionType.STYLE
            }
            SectionType.MERCHANT -> {
                val data = sectionData as? MerchantBackend
                merchantId = data?.id
            }
            SectionType.WINE_TYPE -> {
                val data = sectionData as? WineType
                val special = sectionData as? SpecialWineType

                // A NATURAL payload sets only the natural flag and leaves wineTypes null; any
                // other payload goes to wineTypes, which stays null when it is not a WineType.
                when (special) {
                    SpecialWineType.NATURAL -> natural = true
                    else -> wineTypes = data?.let { arrayListOf(it) }
                }

                target = SuggestionType.TYPE
            }
            SectionType.REGION -> {
                val data = sectionData as? Region
                regionIds = data?.id?.let { arrayListOf(it) }
            }
            SectionType.OFFER -> {
                offer = true
            }
            SectionType.COUNTRY -> {
                val data = sectionData as? Country
                countries = data?.code?.let { arrayListOf(it) }
            }
            else -> {
                // Unhandled case.
                return
            }
        }

        // Offer cards log a fixed label instead of sectionValue. With action SEARCH_ENTRY_ACTION
        // the logged value is the best_offers string; with any other action it is
        // score_a_great_deal.
        if (sectionType == SectionType.OFFER) {
            this.logTap(
                sectionType,
                context.resources.getString(if (Analytics.AnalyticsEvent.SEARCH_ENTRY_ACTION == this.action) R.string.best_offers else R.string.score_a_great_deal),
                sectionPosition, cardPosition, "tap card", analyticsTracker
            )
        } else {
            this.logTap(sectionType, sectionValue, sectionPosition, cardPosition, "tap card", analyticsTracker)
        }

        ExploreIntentBuilder(context).apply {
            this.wineTypes = wineTypes
            this.countries = countries
            this.styleIds = styleIds
            this.regionIds = regionIds
            this.foodIds = foodIds
            this.grapeIds = grapeIds
            this.merchantId = merchantId
            priceMin = userPrices[0]
            priceMax = userPrices[1]
            mainFilter = target
            this.natural = natural
            this.offer = offer
            openFilterType = null
        }.openResults()
    }

    /**
     * Logs a tap on a section's "show more" arrow and opens explore results for the whole section:
     * food, style and wine type sections open with that filter to the front, offers with only
     * offers shown, other sections unfiltered.
     */
    fun tapHeadline(sectionType: SectionType?, sectionPosition: Int?, context: Context, analyticsTracker: AnalyticsTracker) {
        // A headline tap has no single value or card, so both are logged as null.
        this.logTap(sectionType, null, sectionPosition, null, "tap headline", analyticsTracker)
        val userPrices = ExploreUrlBuilder.createDefaultFormat()
        ExploreIntentBuilder(context).apply {
            priceMin = userPrices[0]
            priceMax = userPrices[1]
            mainFilter = when (sectionType) {
                SectionType.FOOD_PAIRING -> SuggestionType.FOOD
                SectionType.WINE_STYLE -> SuggestionType.STYLE
                SectionType.WINE_TYPE -> SuggestionType.TYPE
                else -> null
            }
            // Both OFFER and GREAT_DEAL headlines open offers only, whereas openSection takes its
            // unhandled-type return for GREAT_DEAL.
            offer = sectionType == SectionType.OFFER || sectionType == SectionType.GREAT_DEAL
            openFilterType = null
        }.openResults()
    }

    /**
     * Loads the given picture into the holder views.
     */
    fun loadBackground(backgroundUri: Uri?, backgroundFullImageView: ImageView, backgroundVisibleImageView: ImageView, sectionType: SectionType?, sectionValue: String?, sectionData: Any?) {
        // Grape sections never download; sectionValue is read as a colour string. For example,
        // "#7B1E3A" parses and fills both views, while blank, null or unparsable text falls back
        // to ruby_bold_247.
        if (SectionType.GRAPE == sectionType) {
            // Grapes show a plain colour parsed from the section value.
            val context = backgroundFullImageView.context
            val defaultColor = R.color.ruby_bold_247
            val color = if (!sectionValue.isNullOrBlank()) {
                // A parse failure is logged and getOrDefault supplies the fallback colour; the
                // colour computed inside onFailure is not the value returned.
                runCatching { Color.parseColor(sectionValue) }
                    .onFailure {
                        Log.e("StringExtension", "\u203c\ufe0fException while parsing color: " + it.message)
                        ContextCompat.getColor(context, defaultColor)
                    }
                    .getOrDefault(ContextCompat.getColor(context, defaultColor))
            } else {
                ContextCompat.getColor(context, defaultColor)
            }

            backgroundFullImageView.setBackgroundColor(color)
            // The full view shows only its background colour, while the visible view shows the
            // same colour as a drawable.
            backgroundFullImageView.setImageDrawable(null)
            backgroundVisibleImageView.setImageDrawable(ColorDrawable(color))
            return
        }

        // Natural wine type and offer sections use fixed icons and skip any URI.
        if (SectionType.WINE_TYPE == sectionType && sectionData is SpecialWineType && sectionData == SpecialWineType.NATURAL) {
            backgroundFullImageView.setImageResource(R.drawable.ic_wine_type_natural)
            backgroundVisibleImageView.setImageResource(R.drawable.ic_wine_type_natural)
            return
        }

        if (SectionType.OFFER == sectionType) {
            // set icon
            backgroundFullImageView.setImageResource(R.drawable.ic_search_offers)
            backgroundVisibleImageView.setImageResource(R.drawable.ic_search_offers)
            return
        }

        // This fallback is shown when there is no URI, and it also serves as Picasso's
        // placeholder, its error image and the callback's failure image. Every wine type that
        // reaches here shares the natural icon.
        val drawable = when (sectionType) {
            SectionType.WINE_STYLE -> R.drawable.ic_style_fallback
            SectionType.WINE_TYPE -> R.drawable.ic_wine_type_natural
            SectionType.REGION -> R.drawable.ic_region_fallback
            SectionType.COUNTRY -> R.drawable.ic_country_fallback
            SectionType.MERCHANT -> R.drawable.thumbnail_placeholder_square
            else -> R.drawable.placeholder
        }

        if (backgroundUri != null) {
            val callback: Target = BackgroundImageCallback(backgroundVisibleImageView, sectionType, backgroundFullImageView, this, drawable)

            // Picasso keeps only a weak reference to a Target, so storing the callback in the
            // view's tag keeps it alive until the load finishes.
            backgroundFullImageView.tag = callback
            Picasso.get().load(backgroundUri).apply {
                placeholder(drawable)
                error(drawable)
            }.into(callback)
        } else {
            // Without a URI both views show the fallback at once.
            backgroundFullImageView.setImageResource(drawable)
            backgroundVisibleImageView.setImageResource(drawable)
        }
    }

}
