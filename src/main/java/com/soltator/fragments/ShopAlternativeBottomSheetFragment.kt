/*
 * Shows a bottom sheet of alternative wines offered for the wine the user is viewing, and reports
 * what the user sees and does with it to analytics. onCreate loads the viewed vintage from the
 * database using an id in the arguments, onCreateDialog grabs the sheet behavior and watches its
 * state, and onViewCreated fills a header from that vintage and a list from the caller-supplied
 * viewState. The nested adapter renders each matched vintage with price, discount, up to three
 * match reasons and one call-to-action button, forwarding clicks to a listener.
 * trackMatchedVintages turns a list of matches into one combined event or one event per match,
 * depending on the event type. The sheet's drag ability is switched by the list's scroll position,
 * so the list and the sheet's drag gesture do not compete.
 */
package com.soltator.fragments

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.VintageListAdapter2
import analytics.Analytics.AnalyticsEvent
import analytics.Analytics.AnalyticsEvent.ALTERNATIVE_WINE_DIALOG_ACTION
import analytics.Analytics.AnalyticsEvent.ALTERNATIVE_WINE_DIALOG_SHOW
import analytics.Analytics.AnalyticsEvent.ALTERNATIVE_WINE_EXCEPTION
import analytics.Analytics.AnalyticsEvent.ALTERNATIVE_WINE_SHOW_WINE
import app.fragments.callbacks.ShopAlternativeListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.restmanager.vivinomodels.MatchedVintage
import com.soltator.views.BaseShopAlternative
import com.soltator.views.BaseShopAlternative.Headline
import com.soltator.views.BaseShopAlternative.TweakBuyableWinesCTA
import com.soltator.views.BaseShopAlternative.ViewState
import com.soltator.views.R
import com.soltator.views.TextUtils
import com.soltator.views.databinding.FragmentShopAlternativeWineBottomSheetBinding
import com.soltator.views.databinding.ItemAlternativeWineBinding
import dagger.hilt.android.AndroidEntryPoint
import soltator.database.DatabaseHelper
import app.locale.LocaleProvider
import app.ui2.ExperimentSettings
import model.VintageUtils
import app.analytics.AnalyticsTracker
import ui.ClickBinder
import utils.RoundingUtils
import javax.inject.Inject

/**
 * Callers must put a positive vintage id under "viewed_vintage_data" in the arguments and assign
 * viewState before the view is created; without either, the sheet dismisses itself.
 */
@AndroidEntryPoint
class ShopAlternativeBottomSheetFragment : Hilt_ShopAlternativeBottomSheetFragment() {

    /**
     * Holds the inflated layout from onCreateView onward; every later access unwraps it with !!,
     * so it must not be read before the view exists.
     */
    private var binding: FragmentShopAlternativeWineBottomSheetBinding? = null
    /**
     * Supplied by the caller and read in onViewCreated and on dismissal; it carries the matched
     * vintages, their headlines keyed by vintage id, and the source price shown in the header.
     */
    var viewState: ViewState? = null
    @Inject
    lateinit var tracker: AnalyticsTracker
    /**
     * Assigned in onCreateDialog and then used by the list's scroll listener, so the dialog must
     * be created before any scrolling happens.
     */
    lateinit var behavior: BottomSheetBehavior<FrameLayout>

    /**
     * Mirrors the sheet's latest state from the behavior callback; it stays STATE_HIDDEN until the
     * first state change is reported.
     */
    var sheetState: Int = BottomSheetBehavior.STATE_HIDDEN
    @Inject
    lateinit var analysis: ExperimentSettings

    /**
     * Loaded in onCreate and used both for the header and as the "vintage" parameter on every
     * analytics event; while it is null, trackMatchedVintages sends nothing.
     */
    private var viewedVintage: Vintage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTransparentBackground)

        // A Bundle returns 0 for a missing long key, and a null Bundle gives a null id, so the > 0
        // check below covers both an absent argument and a missing key.
        val vintage_id = arguments?.getLong("viewed_vintage_data")

        if (vintage_id != null && vintage_id > 0) {
            viewedVintage = DatabaseHelper.getVintageDao2().load(vintage_id)
        } else {
            dismiss()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast relies on the style set in onCreate producing a BottomSheetDialog, whose
        // behavior is needed below.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        behavior = dialog.behavior
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback () {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Recorded so that the scroll listener can tell when the sheet is fully expanded.
                sheetState = newState
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

                // Sheet slid fully away: dismissed by scrolling
                if (slideOffset == -1.0f) {

                    // No position is passed, so trackMatchedVintages takes the Action branch that
                    // omits the "Position" field.
                    viewState?.let { viewModel ->
                        viewModel.matchedVintages?.let { vintages ->
                            trackMatchedVintages(vintages, ALTERNATIVE_WINE_DIALOG_ACTION, "Dismiss - scroll", null)
                        }
                    }

                }

            }
        })
        // Opens the sheet fully rather than at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container; the dialog places the returned root view itself.
        binding = FragmentShopAlternativeWineBottomSheetBinding.inflate(layoutInflater)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no view state there is nothing to list, so the sheet closes and the rest of setup
        // is skipped.
        viewState ?: run {
            dismiss()
            return
        }

        val context = view.context
        val vintage = viewedVintage
        val sourceData = viewState?.sourceData

        vintage?.let {
            binding!!.alternativeWineHeader.wineryName.text = VintageUtils.getWineryName(it)
            binding!!.alternativeWineHeader.wineName.text = VintageUtils.getWineName(it)

            val stats = VintageUtils.getStatistics(it)

            val wineRatingTextView = binding!!.alternativeWineHeader.rating

            // A rating of 0 is treated like a missing one and hides the text, so unrated wines
            // never display "0".
            if (stats?.ratingsAverage != null && stats.ratingsAverage.toFloat() > 0) {
                wineRatingTextView.isVisible = true
                wineRatingTextView.text = stats.ratingsAverage.toString()
            } else {
                wineRatingTextView.isVisible = false
            }

            val headerRatingCountTextView = binding!!.alternativeWineHeader.headerRatingCount

            if (stats?.ratingsCount != null && stats.ratingsCount.toInt() > 0) {
                headerRatingCountTextView.isVisible = true
                headerRatingCountTextView.text = headerRatingCountTextView.resources.getString(R.string.count, stats.ratingsCount)
            } else {
                headerRatingCountTextView.isVisible = false
            }

            // The header price comes from the source data, while its currency comes from the
            // viewed vintage; with no source price, the price view keeps its layout text.
            sourceData?.price?.let { price ->
                val priceTextView = binding!!.alternativeWineHeader.price
                priceTextView.text = TextUtils.avgPriceFormatter(
                    price.toDouble(),
                    it.priceAvailability?.currency,
                    LocaleProvider.getInstance().locale
                )
            }

            val wineImage = it.wineImage

            // With medium images enabled, the medium variation is tried first, then the large one;
            // otherwise VintageUtils picks the image, and a null result falls back to the
            // vintage's fallback image below.
            val uri = if (VintageUtils.useMediumImages())
                wineImage?.variation_medium ?: wineImage?.variation_large
            else
                VintageUtils.getImageUri(wineImage)

            Picasso.get()
                .load(uri ?: VintageUtils.getFallbackImageUri(it))
                .into(binding!!.alternativeWineHeader.wineImage, null)
        }

        // A missing list gives an empty adapter instead of failing, so the sheet still shows its
        // header.
        val matchedVintages = viewState?.matchedVintages ?: emptyList()
        val headLines = viewState?.headLines
        val viewedVintage = viewedVintage
        val ctaTypeFlag = analysis.getString("buyable_wines_cta")
        // Only an exact match with BUY's type selects the add-to-cart button; a null flag or any
        // other value selects the learn-more button.
        val tweak = if(ctaTypeFlag == TweakBuyableWinesCTA.BUY.type) TweakBuyableWinesCTA.BUY else TweakBuyableWinesCTA.VIEW
        val adapter = AlternativeWineAdapter(context, matchedVintages, headLines, viewedVintage, tweak)

        binding!!.rvShopAlternative.adapter = adapter

        // Set after the adapter is attached; clicks read the listener when they happen, so bound
        // rows still reach it.
        adapter.listener = ShopAlternativeListener(this)

        // The list's layout manager, set by the layout, must be a LinearLayoutManager or this cast
        // throws.
        val linearLayoutManager: LinearLayoutManager =
            binding!!.rvShopAlternative!!.layoutManager as LinearLayoutManager
        binding!!.rvShopAlternative!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The sheet may only be dragged while the list is at its top
                if (sheetState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Any scroll while expanded locks the sheet so the gesture moves the list
                    // instead; the check below runs second and can undo this in the same call.
                    behavior.isDraggable = false
                }

                // Once the first row is back in view, dragging is allowed again so the sheet can
                // be pulled down; for example, scrolling down to row 4 locks it, and scrolling
                // back up to row 0 unlocks it.
                if (linearLayoutManager.findFirstVisibleItemPosition() == INITIAL_POSITION)
                    behavior.isDraggable = true
            }
        })

        // Each call below sends one event per matched vintage, so three matches give six events
        // when the sheet opens.
        viewState?.let { viewModel ->
            viewModel.matchedVintages?.let { vintages ->

                trackMatchedVintages(vintages, ALTERNATIVE_WINE_DIALOG_SHOW, null, null)
                trackMatchedVintages(vintages, ALTERNATIVE_WINE_SHOW_WINE, null, null)

            }
        }

    }

    /**
     * Builds comma-joined summaries of the matches and then sends the event in one of three
     * shapes; nothing is sent when the viewed vintage is null.
     */
    fun trackMatchedVintages(vintages: List<MatchedVintage>, analyticsEvent: AnalyticsEvent, action: String?, position: Int?) {
        // Entries with a null id, a blank strategy or a missing price part are skipped per list,
        // so these lists can differ in length and do not line up by index.
        val vintageIds = mutableListOf<String>()
        val matchStrategies = mutableListOf<String?>()
        val priceAmount = mutableListOf<Float>()
        val priceType = mutableListOf<String>()
        val priceCurrency = mutableListOf<String>()
        vintages.forEach {

            if (it.vintage?.id != null) {
                vintageIds.add(it.vintage?.id.toString())
            }

            if (!it.matchedStrategy.isNullOrBlank())
                matchStrategies.add(it.matchedStrategy)

            // Floats are joined as they print, so amounts 12.5 and 30 become "12.5,30.0".
            it.price?.amount?.let { amount -> priceAmount.add(amount) }

            it.price?.type?.let { type -> priceType.add(type.name) }

            it.price?.currency?.let { currency -> priceCurrency.add(currency.currencyCode) }

        }


        viewedVintage?.let { viewedVintage ->

            when (analyticsEvent) {

                // Only the size of the list is reported for this event, not the matches
                // themselves.
                ALTERNATIVE_WINE_EXCEPTION -> {

                    tracker.trackEvent(
                        analyticsEvent,
                        "vintage",
                        this.viewedVintage?.id,
                        "# of recommendations",
                        vintages.size
                    )

                }

                // The whole list is reported as one event with joined strings, plus the action
                // text passed in.
                ALTERNATIVE_WINE_DIALOG_ACTION -> {

                    val vintageIdsText = vintageIds.joinToString(",")
                    val matchStrategyText = matchStrategies.joinToString(",")
                    val priceTypeText = priceType.joinToString(",")
                    val priceAmountText = priceAmount.joinToString(",")
                    val priceCurrencyText = priceCurrency.joinToString(",")

                    // "Position" is added only when a row index is given; the dismiss call passes
                    // null and lands in the run branch.
                    position?.let {
                        tracker.trackEvent(
                            ALTERNATIVE_WINE_DIALOG_ACTION,
                            "vintage",
                            this.viewedVintage?.id,
                            "Recommended vintage",
                            vintageIdsText,
                            "Strategy",
                            matchStrategyText,
                            "Price type amount",
                            priceTypeText,
                            "Price amount",
                            priceAmountText,
                            "Price currency",
                            priceCurrencyText,
                            "Action",
                            action,
                            "Position",
                            it
                        )
                    } ?: run {
                        tracker.trackEvent(
                            ALTERNATIVE_WINE_DIALOG_ACTION,
                            "vintage",
                            this.viewedVintage?.id,
                            "Recommended vintage",
                            vintageIdsText,
                            "Strategy",
                            matchStrategyText,
                            "Price type amount",
                            priceTypeText,
                            "Price amount",
                            priceAmountText,
                            "Price currency",
                            priceCurrencyText,
                            "Action",
                            action
                        )
                    }

                }

                else -> {

                    // Any other event, such as the two sent when the sheet opens, is reported once
                    // per match with its raw fields and its index as "Position".
                    vintages.forEachIndexed { index, matchedVintage ->
                        tracker.trackEvent(
                            analyticsEvent,
                            "vintage",
                            this.viewedVintage?.id,
                            "Recommended vintage",
                            matchedVintage.vintage?.id,
                            "Strategy",
                            matchedVintage.matchedStrategy,
                            "Price type amount",
                            matchedVintage.price?.type,
                            "Price amount",
                            matchedVintage.price?.amount,
                            "Price currency",
                            matchedVintage.price?.currency,
                            "Position",
                            index
                        )
                    }

                }

            }

        }

    }

    /**
     * Renders each matched vintage as a row; because rows are recycled, every bind sets each
     * view's visibility and content both ways so nothing carries over from a previous item.
     */
    class AlternativeWineAdapter(
        private val context: Context,
        private val matchedVintages: List<MatchedVintage>,
        private val headlines: Map<Long, Headline?>?,
        private val viewedVintage: Vintage?,
        private val ctaType: TweakBuyableWinesCTA
    ) :
        RecyclerView.Adapter<AlternativeWineAdapter.WineViewHolder>() {

        /**
         * Assigned after construction; a null listener makes every click a no-op.
         */
        var listener: AlternativeWineListener? = null

        override fun getItemCount(): Int = matchedVintages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WineViewHolder {

            val inflater = LayoutInflater.from(context)
            val binding = ItemAlternativeWineBinding.inflate(inflater, parent, false)

            return WineViewHolder(binding)
        }

        override fun onBindViewHolder(holder: WineViewHolder, position: Int) {

            // An out-of-range position binds nothing and leaves the recycled row as it was.
            val matchedVintage = matchedVintages.getOrNull(position) ?: return
            // Headlines are looked up by the matched vintage's id; when no entry is found, the
            // headline is null and getHeadlineText receives null.
            val headline = headlines?.get(matchedVintage.vintage?.id)
            val vintage = matchedVintage.vintage
            val wineMatchedVintageBinding = holder.wineBinding

            vintage?.let {

                val tvRating = wineMatchedVintageBinding.rating

                // The average text appears only when there is at least one rating; a missing or
                // zero count hides it.
                vintage.statistics?.ratings_count?.let { ratingCount ->

                    if (ratingCount.toInt() > 0) {
                        tvRating.isVisible = true
                        val averageRating = vintage.statistics?.ratings_average

                        tvRating.text = averageRating?.toString()

                    } else {
                        tvRating.isVisible = false
                    }

                } ?: kotlin.run {
                    tvRating.isVisible = false
                }

                // Stars fall back to 0 when there is no average, so a recycled row never keeps the
                // previous wine's stars.
                vintage.statistics?.ratings_average?.let {

                    wineMatchedVintageBinding.starRating.rating = it.toFloat()

                } ?: kotlin.run {
                    wineMatchedVintageBinding.starRating.rating = 0f
                }

                // Remote images show the generic bottle while loading; with no URI, a bottle
                // drawable chosen by the wine's type id is used instead.
                VintageUtils.getVintageImageUri(vintage)?.let { uri ->

                    Picasso.get()
                        .load(uri)
                        .placeholder(R.drawable.bottle_generic_2)
                        .into(wineMatchedVintageBinding.wineImage, null)

                } ?: kotlin.run {

                    val type = vintage.wine?.type_id
                    wineMatchedVintageBinding.wineImage.setImageResource(VintageListAdapter2.getBottleDrawable(type))

                }

                val ratingCount = wineMatchedVintageBinding.ratingCount

                // The count goes through plurals with the same number as both the quantity and the
                // format argument; for example, 1 and 250 select different plural forms.
                vintage.statistics?.ratings_count?.let { count ->
                    val validCount: Int = count.toInt()
                    if (validCount > 0) {
                        ratingCount.isVisible = true
                        ratingCount.text =
                            wineMatchedVintageBinding.ratingCount.resources.getQuantityString(
                                R.plurals.ratings_plural,
                                validCount,
                                validCount
                            )
                    } else {
                        ratingCount.isVisible = false
                    }

                } ?: kotlin.run { ratingCount.isVisible = false }
            }

            // The headline view is always shown, even when the headline is null.
            wineMatchedVintageBinding.tvWineHeadline.apply {
                isVisible = true
                text = BaseShopAlternative.getHeadlineText(resources, headline)
            }


            matchedVintage.price?.let { price ->

                wineMatchedVintageBinding.tvDiscountPrice.apply {
                    // A zero or negative amount hides the current price.
                    isVisible = price.amount > 0f

                    if (isVisible)
                        text = TextUtils.avgPriceFormatter(
                            price.amount.toDouble(),
                            price.currency,
                            LocaleProvider.getInstance().locale
                        )
                }

                wineMatchedVintageBinding.tvDiscount.apply {

                    // The discount percent is rounded before display and shown only when positive.
                    isVisible = price.discount_percent > 0f

                    if (isVisible)
                        text = resources.getString(
                            R.string.negative_discount_percent,
                            RoundingUtils.round(price.discount_percent).toString()
                        )
                }

                // The original price is struck through only when there is a discount; the flag is
                // cleared otherwise because a recycled row may still carry the strike.
                if (price.discount_percent > 0f)
                    wineMatchedVintageBinding.tvTotalPrice.apply {
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                else
                    wineMatchedVintageBinding.tvTotalPrice.apply {
                        paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    }
                // The total shown is discounted_from, the pre-discount price, whether or not a
                // discount applies.
                wineMatchedVintageBinding.tvTotalPrice.apply {
                    text = TextUtils.avgPriceFormatter(
                        price.discounted_from.toDouble(),
                        price.currency,
                        LocaleProvider.getInstance().locale
                    )
                }

            } ?: kotlin.run {
                // With no price, both price labels are hidden and the total text is cleared.
                wineMatchedVintageBinding.tvDiscountPrice.isVisible = false
                wineMatchedVintageBinding.tvDiscount.isVisible = false
                wineMatchedVintageBinding.tvTotalPrice.text = null
            }

            val tvFindSimiliar = wineMatchedVintageBinding.tvStrategy1
            val res = tvFindSimiliar.context.resources
            // Reasons are collected in a fixed order: style or grape, then region, then vintage
            // year, then shipping estimate.
            val strategyData: MutableList<String> = mutableListOf()

            viewedVintage?.let { viewedVintage ->

                //Style or grape

                if (viewedVintage.local_wine?.wineStyle?.id != null) {
                    // A matching style wins; the grape check runs only when the styles differ or
                    // the viewed wine has no style id.
                    if (matchedVintage.vintage?.wine?.style_id == viewedVintage.local_wine?.wineStyle?.id) {
                        val wineStyleText =
                            res.getString(R.string.it_is_also, viewedVintage.local_wine?.wineStyle?.name)
                        strategyData.add(wineStyleText)
                    } else if (viewedVintage.local_wine?.grapeList != null) {
                        // The match's single grape id is compared against each grape of the viewed
                        // wine, and the first equal id supplies the grape name.
                        val similarGrape = viewedVintage.local_wine?.grapeList?.firstOrNull {
                            matchedVintage.additional?.singleGrape?.toLong() == it?.id
                        }
                        similarGrape?.let {
                            val grapeText = res.getString(R.string.it_is_also, similarGrape.name)
                            strategyData.add(grapeText)
                        }
                    }
                } else if (viewedVintage.local_wine?.grapeList != null) {
                    val similarGrape = viewedVintage.local_wine?.grapeList?.firstOrNull {
                        matchedVintage.additional?.singleGrape?.toLong() == it?.id
                    }
                    similarGrape?.let {
                        val grapeText = res.getString(R.string.it_is_also, similarGrape.name)
                        strategyData.add(grapeText)
                    }
                }

                //Region
                if (viewedVintage.local_wine?.local_region?.name != null &&
                    viewedVintage.local_wine?.local_region?.name == matchedVintage.vintage?.wine?.region?.name
                ) {
                    // Regions are compared by name, not id; the name is non-null here, so the !!
                    // below cannot fail.
                    val regionText = viewedVintage.local_wine?.local_region?.name?.let {
                        res.getString(
                            R.string.also_made_in,
                            it
                        )
                    }
                    strategyData.add(regionText!!)
                }

                // Vintage
                if (viewedVintage.year != null && viewedVintage.year.isNotBlank() && viewedVintage.year == matchedVintage.vintage?.year) {
                    val vintageText = res.getString(R.string.other_vintage, viewedVintage.year)
                    strategyData.add(vintageText)
                }
            }


            // ShippingEstimate
            matchedVintage.shippingEstimate?.message?.let { message ->
                if (message.isNotBlank()) {
                    // A blank shipping message is skipped.
                    strategyData.add(message)
                }
            }
            val estimateTextViews = arrayListOf(
                wineMatchedVintageBinding.tvStrategy1,
                wineMatchedVintageBinding.tvStrategy2,
                wineMatchedVintageBinding.tvStrategy3
            )

            // All three slots are hidden first, so a row with fewer reasons does not show text
            // left by a previous row.
            estimateTextViews.forEach { it.isVisible = false }

            // At most three reasons are shown; for example, style, region, year and shipping make
            // four, so the shipping message is dropped.
            strategyData.forEachIndexed { index, data ->

                if (index < 3) {
                    val tv = estimateTextViews[index]
                    tv.isVisible = true
                    tv.text = data
                }

            }

            // The row index is captured at bind time and passed to the listener with the match.
            ClickBinder.bind(holder.itemView) {
                listener?.onItemClick(matchedVintage, position)
            }
            // Exactly one action button is shown. The other is made invisible, keeping its space
            // in the layout, and its click listener is removed so a recycled row cannot fire a
            // stale action.
            if (ctaType == TweakBuyableWinesCTA.BUY) {
                wineMatchedVintageBinding.addToCart.isVisible = true
                ClickBinder.bind(wineMatchedVintageBinding.addToCart) {
                    listener?.onAddToCartClick(matchedVintage, position)
                }

                wineMatchedVintageBinding.btnLearnMore.isInvisible = true
                wineMatchedVintageBinding.btnLearnMore.setOnClickListener(null)
            } else {
                wineMatchedVintageBinding.btnLearnMore.isVisible = true
                ClickBinder.bind(wineMatchedVintageBinding.btnLearnMore) {
                    listener?.onLearnMoreClick(matchedVintage, position)
                }

                wineMatchedVintageBinding.addToCart.isInvisible = true
                wineMatchedVintageBinding.addToCart.setOnClickListener(null)
            }
        }

        /**
         * Inner only so that it can sit within the adapter; it just holds the row binding used by
         * onBindViewHolder.
         */
        inner class WineViewHolder(val wineBinding: ItemAlternativeWineBinding) :
            RecyclerView.ViewHolder(wineBinding.root)


        /**
         * Receives row clicks, with the matched vintage and its adapter position, for the whole
         * row and for each of the two action buttons.
         */
        interface AlternativeWineListener {
            fun onItemClick(vintage: MatchedVintage, position: Int)
            fun onAddToCartClick(vintage: MatchedVintage, position: Int)
            fun onLearnMoreClick(vintage: MatchedVintage, position: Int)
        }

    }

    companion object {
        /**
         * The adapter position of the first row; when it is the first visible one, the sheet
         * becomes draggable again.
         */
        const val INITIAL_POSITION: Int = 0
    }

}
