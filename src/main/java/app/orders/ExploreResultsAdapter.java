/*
 * Feeds a RecyclerView with explore search results: a filter header at position 0 when an
 * ExploreHost is given, then one card per vintage, then either a loading row while hasMore is set
 * or a single empty-state row (offline or no results) when there are no cards and no page is
 * pending. getItemCount, getItemViewType and getItemId all map adapter positions to list indexes
 * by subtracting getHeaderCount, and addVintages appends pages and sends the matching change
 * notifications. onCreateViewHolder builds the header's tabs, price panel and filter chips, with
 * buildActiveFilters turning the arguments Bundle into the chip list. onBindViewHolder fills each
 * card from lookup tables keyed by vintage id: loaded price availabilities, checkout prices,
 * reviews, flavor notes and highlight icons. loadPricesForRange sends a range of vintages to deal
 * or review loading, and partial rebinds with a payload refresh only a card's note area through
 * bindDealOrReview.
 */
package app.orders;

import app.ui.AppHelpers2;
import app.ui.ClickDispatcher;
import app.ui.MultiActionClickListener2;
import app.ui.VintageAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ExploreHost;
import app.adapters.FilterChipAdapter;
import app.adapters.SearchFilterAdapter;
import app.campaign.DealLoader;
import app.campaign.MixedCaseViews;
import app.campaign.PriceUpdateListener;
import app.campaign.SignalManager;
import app.checkout4.ClickHandler;
import app.clicks.SwitchClickListener;
import app.dispatch3.DispatchTask;
import app.dispatch5.DeferredAction;
import app.dispatch5.FontLoader;
import app.filter2.CategoryType;
import app.holders.ResultCode;
import app.learn.FilterKey;
import app.locale.LocaleProvider;
import app.market.api.AppComponent;
import app.market.band.SuperCardAdapter;
import app.popular.WineFilterPanel;
import analytics.Analytics;
import market.MarketScreenState;
import androidx.core.content.ContextCompat;
import dagger.hilt.android.EntryPointAccessors;
import org.greenrobot.eventbus.EventBus;
import explorefilters.FilterOption;
import pricing.PriceRangeProvider;
import app.ui2.Debouncer;
import app.ui2.ExploreUrlBuilder;
import app.ui2.MentionTextHelper;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.PriceBadgeHelper;
import app.ui2.SearchSource;
import app.ui2.ExperimentSettings;
import app.ui2.SmartOrderWeights;
import app.ui2.UserVintageUtils;
import app.ui2.VintageLauncher;
import model.VintageUtils;
import app.ui2.WineBandInteractionRecorder;
import on.BandType;
import on.FilterCategory2;
import on.SuggestionType;
import androidx.appcompat.content.res.AppCompatResources;
import user.util.ReviewHelper;
import androidx.collection.SparseArrayCompat;
import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;
import soltator.database.DatabaseHelper;

import com.google.android.material.tabs.TabLayout;
import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.MarketPrice;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.jsonModels.DealResponse;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.models.ExploreResultsSortData;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.Facet;
import com.soltator.restmanager.vivinomodels.Facets;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.FilterTabLayout;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Stable ids are switched on in the constructor, so every row kind must report a distinct, lasting
 * id from getItemId; many flags are read when rows are created or bound, so changing one takes
 * effect only for rows created or bound afterwards.
 */
public final class ExploreResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves both as the header's adapter position and as a plain zero in comparisons such as the
     * ratings count check and the start of the initial price load range.
     */
    public static final int ZERO_INDEX = 0;
    public final FragmentActivity activity;
    /**
     * Assigned each time a header holder is created; while it is null, buildActiveFilters,
     * updateFilterBadge and setMerchantHeader leave views alone. The header bind reads its tabs
     * and sort text through this field rather than through the bound holder.
     */
    public FilterViewHolder filterHolder;
    public final FilterTabLayout.IHelper filterHelper;
    public FilterChipAdapter filterAdapter;
    /**
     * Facet data read by applyTabAlpha; a supported tab whose facet is absent or has no ids is
     * drawn at half opacity.
     */
    public Facets facets;
    /**
     * Single checkout price that bindDealOrReview uses for every card while useMarketPrice is set,
     * in place of the per-vintage checkoutPrices table.
     */
    public CheckoutPriceBackend checkoutPrice;
    /**
     * Consulted only when there is no exploreHost: a tapped card's vintage id goes to this
     * listener, and without a listener a band analytics event is logged instead.
     */
    public PriceUpdateListener tapListener;
    public Currency currency;
    /**
     * Flavor keywords per vintage id, shared by the flavor slideshow and the pairings list; null
     * means no vintage has notes, and hasFlavorNotes guards the reads.
     */
    public HashMap<Long, List<FlavorKeywordAndGroup>> flavorNotes = null;
    public boolean useMarketPrice;
    public final boolean showImages;
    public boolean showPairings = false;
    public boolean showRecommendationTag;
    /**
     * When set, each card tap records a smart-order weight and a band interaction with it.
     */
    public BandType trackingData;
    public ExploreResultsSortData sortData;
    public String selectedFilterKey;
    public final ExploreHost exploreHost;
    /**
     * Read with containsKey and getSerializable by buildActiveFilters, hasNewFilter and header
     * creation without a null check, so it must be non-null before any of them runs.
     */
    public Bundle arguments;
    public String bandType;
    public final ExperimentSettings settings;
    /**
     * True only when the editors_notes setting is exactly "off"; any other value leaves it false.
     * When true, bindDealOrReview shows reviews only and skips deal offers.
     */
    public final boolean editorsNotesOff;
    /**
     * Passed to VintageLauncher on each tap and may change after construction, unlike the final
     * trackPriceViewsFlag, which drives show events, facet lookup and the default sorting.
     */
    public boolean trackPriceViews;
    public final boolean trackPriceViewsFlag;
    /**
     * Price bounds seeded into the header's price panel only when both are non-null; negative
     * values are raised to zero there.
     */
    public Float minPrice;
    public Float maxPrice;
    /**
     * Posted inside a ResultCode event on the EventBus after each vintage is opened.
     */
    public int sourceId;
    /**
     * Controls the wishlist toggle: its visibility is set on every bind, but its checked listener
     * is only installed when a card holder is created while this is true.
     */
    public boolean showCheckoutButton;
    /**
     * Cart mode: tints the note background, routes prices through the branch that can strike out a
     * higher earlier price, and hands the note area to bindDealOrReview instead of a plain review.
     */
    public boolean inCart;
    public final SearchSource tracker;
    /**
     * A non-null merchant id shows the header's search box and logo, changes the header's filter
     * categories and sends prices through the merchant/cart branch; the recommendation tag unboxes
     * it, so that tag needs a merchant set.
     */
    public Long merchantId;
    /**
     * Last list index, inclusive, that onAttachedToRecyclerView loads prices for when the list is
     * attached.
     */
    public int lastVisiblePosition;
    public final boolean useSmartSorting;
    /**
     * Also gates review loading in loadPricesForRange; when false only deals are requested.
     */
    public boolean showSearchSuggestions = true;
    /**
     * Per-vintage checkout prices consulted by bindDealOrReview while useMarketPrice is off.
     */
    public final LongSparseArray<CheckoutPriceBackend> checkoutPrices = new LongSparseArray<>();
    public final LongSparseArray<Integer> reviewCounts = new LongSparseArray<>();
    public boolean showDiscount;
    /**
     * When true, a loading row follows the last card; addVintages clears it and turns that row
     * into the first new card.
     */
    public boolean hasMore;
    /**
     * Loaded price per vintage id; stays null until the first non-null setPriceAvailabilities.
     * Whether it is null also picks the price source in loadPricesForRange and whether
     * onAttachedToRecyclerView loads prices at all.
     */
    public LongSparseArray<PriceAvailabilityResponse.Price> priceAvailabilities = null;
    /**
     * Result list without header or footer rows, so a list index equals the adapter position minus
     * getHeaderCount; addVintages and the position lookups touch it under this adapter's lock.
     */
    public final ArrayList<Vintage> vintages = new ArrayList<>();
    /**
     * Reviews set directly on the adapter; reviewFor prefers these over ReviewHelper's cache.
     */
    public final LongSparseArray<ReviewBackend> reviews = new LongSparseArray<>();
    /**
     * When true, onAttachedToRecyclerView still clears the list's scroll listeners but adds no
     * ScrollPositionListener.
     */
    public boolean scrollListenerAdded;
    /**
     * Vintage ids whose show event was already logged, so each vintage logs at most once per
     * adapter instance however often its card is rebound.
     */
    public final HashSet<Long> viewedVintageIds = new HashSet<>();
    /**
     * Holds at most one entry: the search text most recently scheduled on the debouncer.
     */
    public final ArrayList<String> searchHistory = new ArrayList<>();
    /**
     * Vintages whose card keeps the no-review row hidden when nothing else fills the note area.
     */
    public final ArrayList<Long> dismissedVintageIds = new ArrayList<>();
    /**
     * Vintages whose review bindDealOrReview leaves out when no deal offer applies.
     */
    public final ArrayList<Long> reviewHiddenIds = new ArrayList<>();
    public boolean showFlavorNotes;
    /**
     * Per vintage, a drawable resource (first) and a string resource (second) for the highlight
     * row; having an entry also keeps the review out of the deal fallback and keeps the no-review
     * row off.
     */
    public final LongSparseArray<Pair<Integer, Integer>> iconsByVintage = new LongSparseArray<>();

    /**
     * No header (exploreHost is null), no filter helper, no price range and no arguments, so only
     * cards, the loading row and the empty-state rows can appear. Images stay on; smart sorting
     * and price view tracking are off.
     */
    public ExploreResultsAdapter(FragmentActivity activity, SearchSource tracker) {
        this(activity, true, null, null, null, null, null, tracker, false, false);
    }

    /**
     * Only activity and tracker are always needed; exploreHost decides whether a header row
     * exists, and a header also needs filterHelper, a non-null arguments Bundle and an
     * ExploreResultsActivity as host.
     */
    public ExploreResultsAdapter(FragmentActivity activity, boolean showImages, ExploreHost exploreHost,
            FilterTabLayout.IHelper filterHelper, Float minPrice, Float maxPrice, Bundle arguments,
            SearchSource tracker, boolean useSmartSorting, boolean trackPriceViewsFlag) {
        this.activity = activity;
        this.showImages = showImages;
        this.exploreHost = exploreHost;
        this.filterHelper = filterHelper;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.arguments = arguments;
        this.tracker = tracker;
        // Settings come from the application's Hilt entry point, so the activity's application
        // must expose AppComponent.
        settings = ((AppComponent) EntryPointAccessors.fromApplication(activity, AppComponent.class)).getSettings();
        editorsNotesOff = "off".equals(settings.getString("editors_notes"));
        this.useSmartSorting = useSmartSorting;
        this.trackPriceViewsFlag = trackPriceViewsFlag;
        // The starting sort depends on both smart sorting and price view tracking.
        sortData = ExploreResultsSortData.getDefaultSorting(useSmartSorting, trackPriceViewsFlag);
        // Must be set before observers are registered, since RecyclerView rejects changing it
        // afterwards; getItemId supplies the ids.
        setHasStableIds(true);
    }

    /**
     * Does nothing unless oldPrice is above zero; then it ORs the strike-through flag into the
     * existing paint flags, formats the price through TextUtils in the app's locale and shows the
     * view. It never removes the flag or hides the view; card binds hide discountedFromText before
     * pricing.
     */
    public static void showStrikethroughPrice(TextView itemView, Float oldPrice, Currency priceCurrency) {
        if (oldPrice != null && oldPrice > 0f) {
            itemView.setPaintFlags(itemView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setText(TextUtils.avgPriceFormatterWithZeroes(oldPrice, priceCurrency, LocaleProvider.getInstance().getLocale()));
            itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example with a header: position 1 maps to index 0; position 0 maps to index -1, which passes
     * the size check but getVintageAt rejects, so header, loading and empty rows all give null.
     */
    public final synchronized Vintage getVintageForPosition(int position) {
        if (position - getHeaderCount() < vintages.size()) {
            return getVintageAt(position - getHeaderCount());
        }

        return null;
    }

    /**
     * The review shown for a vintage: one set on this adapter, else the best review that
     * ReviewHelper has loaded for it, else null.
     */
    public final ReviewBackend reviewFor(long vintageId) {
        // LongSparseArray.get with an explicit null default, so an absent id falls through to the
        // cache.
        ReviewBackend review = reviews.get(vintageId, null);
        return review != null ? review : ReviewHelper.reviewCache.get(vintageId);
    }

    /**
     * Bounds-checked on both ends, so a negative index, such as one derived from
     * RecyclerView.NO_POSITION, gives null rather than an exception.
     */
    public final synchronized Vintage getVintageAt(int position) {
        if (position < vintages.size() && position >= 0) {
            return vintages.get(position);
        }

        return null;
    }

    /**
     * Either 0 or 1: the filter header exists exactly when exploreHost is non-null.
     */
    public final int getHeaderCount() {
        int count = 0;
        if (exploreHost != null) {
            count++;
        }

        return count;
    }

    /**
     * Linear scan by vintage id; the result is an adapter position, so it already includes the
     * header offset. Example: with a header and the id at index 2 it returns 3; an absent id gives
     * -1.
     */
    public final synchronized int findPosition(long id) {
        for (Vintage vintage : vintages) {
            if (id == vintage.getId()) {
                return vintages.indexOf(vintage) + getHeaderCount();
            }
        }

        return -1;
    }

    /**
     * Builds the header's chip list from the arguments Bundle. Each category's chips are collected
     * in a block and prepended, so the order from the front is: earlier selections, taste, type,
     * style, food, bottle size, region, grape, country, year, WSA, WSA year, natural, and last any
     * taste keys added at the start. A key already in the list is skipped, by FilterKey equality.
     * As a side effect it shows or hides the chip picker.
     */
    public final synchronized LinkedList<FilterKey> buildActiveFilters() {
        // Starts empty and only ever receives taste keys from the we_search argument.
        LinkedHashSet<FilterKey> previousFilters = new LinkedHashSet<>();
        List<Long> selectedStyles = new ArrayList<>();
        List<Long> selectedRegions = new ArrayList<>();
        List<Long> selectedBottleSizes = new ArrayList<>();
        List<WineType> selectedTypes = new ArrayList<>();
        List<Long> selectedGrapes = new ArrayList<>();
        List<Long> selectedFoods = new ArrayList<>();
        List<String> selectedCountries = new ArrayList<>();
        List<Integer> selectedYears = new ArrayList<>();
        ArrayList<FilterKey> emptyPrevious = new ArrayList<>();

        // When the main filter is food, style or type, chips of that same category are left out
        // below and hasNewFilter ignores them.
        SuggestionType mainFilter = arguments.containsKey("main_filter") ? (SuggestionType) arguments.getSerializable("main_filter") : null;

        // A missing key leaves the empty default list, so that category's loop below adds nothing.
        if (arguments.containsKey("styles")) {
            selectedStyles = (List<Long>) arguments.getSerializable("styles");
        }
        if (arguments.containsKey("regions")) {
            selectedRegions = (List<Long>) arguments.getSerializable("regions");
        }
        if (arguments.containsKey("bottle_size_ids")) {
            selectedBottleSizes = (List<Long>) arguments.getSerializable("bottle_size_ids");
        }
        if (arguments.containsKey("types")) {
            selectedTypes = (List<WineType>) arguments.getSerializable("types");
        }
        if (arguments.containsKey("grapes")) {
            selectedGrapes = (List<Long>) arguments.getSerializable("grapes");
        }
        if (arguments.containsKey("foods")) {
            selectedFoods = (List<Long>) arguments.getSerializable("foods");
        }
        if (arguments.containsKey("countries")) {
            selectedCountries = (List<String>) arguments.getSerializable("countries");
        }
        if (arguments.containsKey("wine_years")) {
            selectedYears = (List<Integer>) arguments.getSerializable("wine_years");
        }

        // WSA and natural are tri-state: null when the key is absent, and then no chip is built.
        Boolean selectedWsa = null;
        if (arguments.containsKey("wsa")) {
            selectedWsa = (Boolean) arguments.getSerializable("wsa");
        }
        Integer selectedWsaYear = null;
        if (arguments.containsKey("wsa_year")) {
            selectedWsaYear = (Integer) arguments.getSerializable("wsa_year");
            // A non-null WSA year overrides the plain WSA flag, so only the WSA year chip is
            // built.
            if (selectedWsaYear != null) {
                selectedWsa = null;
            }
        }

        Boolean selectedNatural = null;
        if (arguments.containsKey("natural")) {
            selectedNatural = (Boolean) arguments.getSerializable("natural");
        }

        ArrayList<FilterKey> previousSelections = emptyPrevious;
        if (arguments.containsKey("previous_filters")) {
            previousSelections = (ArrayList<FilterKey>) arguments.getSerializable("previous_filters");
        }

        // Each taste dimension the saved search sets yields one expanded TASTE key named after its
        // StructureDimension constant; this order is the order the taste chips keep.
        if (arguments.containsKey("we_search")) {
            WineExplorerSearch weSearch = (WineExplorerSearch) arguments.getSerializable("we_search");
            if (weSearch.getAcidity() != null) {
                previousFilters.add(new FilterKey(CategoryType.TASTE, StructureDimension.ACIDITY.name(), true));
            }
            if (weSearch.getIntensity() != null) {
                previousFilters.add(new FilterKey(CategoryType.TASTE, StructureDimension.INTENSITY.name(), true));
            }
            if (weSearch.getFizziness() != null) {
                previousFilters.add(new FilterKey(CategoryType.TASTE, StructureDimension.FIZZINESS.name(), true));
            }
            if (weSearch.getSweetness() != null) {
                previousFilters.add(new FilterKey(CategoryType.TASTE, StructureDimension.SWEETNESS.name(), true));
            }
            if (weSearch.getTannin() != null) {
                previousFilters.add(new FilterKey(CategoryType.TASTE, StructureDimension.TANNIN.name(), true));
            }
        }

        LinkedList<FilterKey> result = new LinkedList<>();
        // Taste keys go in first, and so end at the tail, only when no category has a selected
        // item missing from previousFilters. Since that set holds only taste keys here, a selected
        // grape, country, year and so on normally stops this, and the taste keys are placed by the
        // taste block further down instead. Items of the main filter's category do not count.
        if (!hasNewFilter(CategoryType.CATEGORYTYPE_WINES_TYPE, selectedTypes, previousFilters)
        && !hasNewFilter(CategoryType.CATEGORYTYPE_WINES_STYLE, selectedStyles, previousFilters)
        && !hasNewFilter(CategoryType.CATEGORYTYPE_REGION, selectedRegions, previousFilters)
        && !hasNewFilter(CategoryType.CATEGORYTYPE_BOTTLE_SIZE, selectedBottleSizes, previousFilters)
        && !hasNewFilter(CategoryType.CATEGORYTYPE_FOOD, selectedFoods, previousFilters)
        && !hasNewFilter(CategoryType.CATEGORYTYPE_GRAPE, selectedGrapes, previousFilters)
        && !hasNewFilter(CategoryType.CATEGORYTYPE_COUNTRY, selectedCountries, previousFilters)
        && !hasNewFilter(CategoryType.YEAR, selectedYears, previousFilters)
        && (selectedWsa == null || !hasNewFilter(CategoryType.WSA, Collections.singletonList(selectedWsa), previousFilters))
        && (selectedWsaYear == null || !hasNewFilter(CategoryType.WSA_YEAR,  Collections.singletonList(selectedWsaYear), previousFilters))
        && (selectedNatural == null || !hasNewFilter(CategoryType.NATURAL,  Collections.singletonList(selectedNatural), previousFilters))) {
            result.addAll(previousFilters);
        }

        if (selectedNatural != null) {
            ArrayList<FilterKey> vintageFilters = new ArrayList<>();
            // The natural chip's value is always "true"; the selected Boolean goes into the third
            // argument, where other chips pass true.
            boolean c = Boolean.TRUE.equals(selectedNatural);
            addIfNew(new FilterKey(CategoryType.NATURAL, String.valueOf(true), c), result, vintageFilters);
            prependAll(result, vintageFilters);
        }

        if (selectedWsaYear != null) {
            ArrayList<FilterKey> vintageFilters = new ArrayList<>();
            int wsaYear = selectedWsaYear;
            addIfNew(new FilterKey(CategoryType.WSA_YEAR, String.valueOf(wsaYear), true), result, vintageFilters);
            prependAll(result, vintageFilters);
        }

        if (selectedWsa != null) {
            ArrayList<FilterKey> vintageFilters = new ArrayList<>();
            boolean c = Boolean.TRUE.equals(selectedWsa);
            addIfNew(new FilterKey(CategoryType.WSA, String.valueOf(true), c), result, vintageFilters);
            prependAll(result, vintageFilters);
        }

        ArrayList<FilterKey> vintageFilters = new ArrayList<>();
        // Years, countries, grapes, regions and bottle sizes have no main-filter exception, so
        // every selected value gets a chip unless an equal key is already in the list.
        for (int year : selectedYears) {
            addIfNew(new FilterKey(CategoryType.YEAR, String.valueOf(year), true), result, vintageFilters);
        }
        prependAll(result, vintageFilters);

        ArrayList<FilterKey> countryFilters = new ArrayList<>();
        for (String country : selectedCountries) {
            addIfNew(new FilterKey(CategoryType.CATEGORYTYPE_COUNTRY, country, true), result, countryFilters);
        }
        prependAll(result, countryFilters);

        ArrayList<FilterKey> grapeFilters = new ArrayList<>();
        for (long grapeId : selectedGrapes) {
            addIfNew(new FilterKey(CategoryType.CATEGORYTYPE_GRAPE, String.valueOf(grapeId), true), result, grapeFilters);
        }
        prependAll(result, grapeFilters);

        ArrayList<FilterKey> regionFilters = new ArrayList<>();
        for (long region : selectedRegions) {
            addIfNew(new FilterKey(CategoryType.CATEGORYTYPE_REGION, String.valueOf(region), true), result, regionFilters);
        }
        prependAll(result, regionFilters);

        ArrayList<FilterKey> bottleSizeFilters = new ArrayList<>();
        for (long bottleSize : selectedBottleSizes) {
            addIfNew(new FilterKey(CategoryType.CATEGORYTYPE_BOTTLE_SIZE, String.valueOf(bottleSize), true), result, bottleSizeFilters);
        }
        prependAll(result, bottleSizeFilters);

        // Food, style and type chips are skipped entirely when that category is the main filter.
        if (!SuggestionType.FOOD.equals(mainFilter)) {
            ArrayList<FilterKey> foodFilters = new ArrayList<>();
            for (long food : selectedFoods) {
                addIfNew(new FilterKey(CategoryType.CATEGORYTYPE_FOOD, String.valueOf(food), true), result, foodFilters);
            }
            prependAll(result, foodFilters);
        }

        if (!SuggestionType.STYLE.equals(mainFilter)) {
            ArrayList<FilterKey> styleFilters = new ArrayList<>();
            for (long style : selectedStyles) {
                addIfNew(new FilterKey(CategoryType.CATEGORYTYPE_WINES_STYLE, String.valueOf(style), true), result, styleFilters);
            }
            prependAll(result, styleFilters);
        }

        if (!SuggestionType.TYPE.equals(mainFilter)) {
            ArrayList<FilterKey> typeFilters = new ArrayList<>();
            for (WineType type : selectedTypes) {
                // The value is the WineType's number, the same form hasNewFilter builds, so the
                // two compare alike.
                addIfNew(new FilterKey(CategoryType.CATEGORYTYPE_WINES_TYPE, String.valueOf(type.number()), true), result, typeFilters);
            }
            prependAll(result, typeFilters);
        }

        ArrayList<FilterKey> tasteFilters = new ArrayList<>();
        // Only taste keys not yet in the result are placed here; when they went in first above,
        // addIfNew skips them all and they stay at the tail.
        for (FilterKey key : previousFilters) {
            if (CategoryType.TASTE.equals(key.type)) {
                addIfNew(key, result, tasteFilters);
            }
        }
        prependAll(result, tasteFilters);

        // Earlier selections from previous_filters come first: those not already present get
        // expanded set to false and are prepended in their saved order.
        if (!previousSelections.isEmpty()) {
            ArrayList<FilterKey> previous = new ArrayList<>();
            for (FilterKey key : previousSelections) {
                if (result.contains(key)) {
                    key = null;
                }
                if (key != null) {
                    key.expanded = false;
                    previous.add(key);
                }
            }
            prependAll(result, previous);
        }

        // The picker is hidden when no chip remains and shown otherwise; before a header exists
        // this step is skipped.
        if (filterHolder != null) {
            if (result.isEmpty()) {
                filterHolder.filterPicker.setVisibility(View.GONE);
            } else {
                filterHolder.filterPicker.setVisibility(View.VISIBLE);
            }
        }

        return result;
    }

    /**
     * Queues key in temp unless result already contains an equal key; temp itself is not checked,
     * so a value listed twice in one selection yields two chips.
     */
    public static void addIfNew(FilterKey key, List<FilterKey> result, ArrayList<FilterKey> temp) {
        if (result.contains(key)) {
            key = null;
        }
        if (key != null) {
            temp.add(key);
        }
    }

    /**
     * Inserts the whole block at index 0 in its own order, so a block built later sits in front of
     * blocks built earlier.
     */
    public static void prependAll(List<FilterKey> result, ArrayList<FilterKey> temp) {
        if (!temp.isEmpty()) {
            result.addAll(0, temp);
        }
    }

    /**
     * Returns true at the first selected item whose key, built in the chips' value form but not
     * expanded, is missing from previousSelected; items of the main filter's category are ignored.
     * Example: category FOOD, items [12], main filter FOOD gives false; with main filter STYLE it
     * gives true unless previousSelected holds that food key. Categories outside the switch are
     * skipped, and an empty list gives false.
     */
    public final boolean hasNewFilter(CategoryType categoryType, List<?> selectedItems, LinkedHashSet<FilterKey> previousSelected) {
        SuggestionType mainFilter = arguments.containsKey("main_filter") ? (SuggestionType) arguments.getSerializable("main_filter") : null;

        for (Object item : selectedItems) {
            FilterKey key;
            switch (categoryType) {
                case CATEGORYTYPE_COUNTRY:
                    String country = (String) item;
                    key = new FilterKey(CategoryType.CATEGORYTYPE_COUNTRY, country, false);
                    break;
                case CATEGORYTYPE_GRAPE:
                    long grapeId = (Long) item;
                    key = new FilterKey(CategoryType.CATEGORYTYPE_GRAPE, String.valueOf(grapeId), false);
                    break;
                case CATEGORYTYPE_FOOD:
                    long foodId = (Long) item;
                    key = new FilterKey(CategoryType.CATEGORYTYPE_FOOD, String.valueOf(foodId), false);
                    break;
                case CATEGORYTYPE_WINES_TYPE:
                    WineType type = (WineType) item;
                    key = new FilterKey(CategoryType.CATEGORYTYPE_WINES_TYPE, String.valueOf(type.number()), false);
                    break;
                case CATEGORYTYPE_WINES_STYLE:
                    long styleId = (Long) item;
                    key = new FilterKey(CategoryType.CATEGORYTYPE_WINES_STYLE, String.valueOf(styleId), false);
                    break;
                case CATEGORYTYPE_REGION:
                    long regionId = (Long) item;
                    key = new FilterKey(CategoryType.CATEGORYTYPE_REGION, String.valueOf(regionId), false);
                    break;
                case CATEGORYTYPE_BOTTLE_SIZE:
                    long bottleSizeId = (Long) item;
                    key = new FilterKey(CategoryType.CATEGORYTYPE_BOTTLE_SIZE, String.valueOf(bottleSizeId), false);
                    break;
                case YEAR:
                    int year = (Integer) item;
                    key = new FilterKey(CategoryType.YEAR, String.valueOf(year), false);
                    break;
                // WSA and natural keys always carry "true" as value, whatever Boolean the item
                // holds.
                case WSA:
                    key = new FilterKey(CategoryType.WSA, String.valueOf(true), false);
                    break;
                case WSA_YEAR:
                    int wsaYear = (Integer) item;
                    key = new FilterKey(CategoryType.WSA_YEAR, String.valueOf(wsaYear), false);
                    break;
                case NATURAL:
                    key = new FilterKey(CategoryType.NATURAL, String.valueOf(true), false);
                    break;
                default:
                    continue;
            }

            // Only type, style and food map to a suggestion type; for the rest suggestionType
            // stays null, so the main filter never exempts them.
            SuggestionType suggestionType = null;
            switch (categoryType) {
                case CATEGORYTYPE_WINES_TYPE:
                    suggestionType = SuggestionType.TYPE;
                    break;
                case CATEGORYTYPE_WINES_STYLE:
                    suggestionType = SuggestionType.STYLE;
                    break;
                case CATEGORYTYPE_FOOD:
                    suggestionType = SuggestionType.FOOD;
                    break;
            }

            if(!previousSelected.contains(key) && (suggestionType == null || !suggestionType.equals(mainFilter))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Merges later maps into the current one, a later price replacing an earlier one for the same
     * vintage id. The first non-null map is kept by reference, so later merges write into the
     * caller's array too. Null is ignored, so the table is never reset to null here.
     */
    public final void setPriceAvailabilities(LongSparseArray<PriceAvailabilityResponse.Price> priceAvailabilities) {
        if (priceAvailabilities != null && this.priceAvailabilities != null) {
            this.priceAvailabilities.putAll(priceAvailabilities);
        } else if (priceAvailabilities != null) {
            this.priceAvailabilities = priceAvailabilities;
        }
    }

    /**
     * Reads the selected count for type once and applies it to every tab tagged with that
     * category; a null type, or no header yet, changes nothing. filterHelper must be non-null once
     * tabs exist.
     */
    public final void updateFilterBadge(FilterCategory2 type) {
        if (filterHolder != null && filterHolder.filterTabs != null) {
            int selected = filterHelper.getSelectedNumberOfItems(type);

            for (int index = 0; index < filterHolder.filterTabs.getTabCount(); index++) {
                TabLayout.Tab filterTab = filterHolder.filterTabs.getTabAt(index);
                FilterCategory2 tabType = (FilterCategory2) filterTab.getTag();

                if (type != null && type.equals(tabType)) {
                    updateTabBadge(selected, filterTab);
                }
            }
        }
    }

    /**
     * Supported facet types are dimmed to half opacity when the facet is missing or has no ids,
     * else fully opaque; other types are fully opaque. Any exception, such as a tab without a
     * custom view or with a tag of another type, leaves the alpha as it was.
     */
    public final void applyTabAlpha(TabLayout.Tab filterTab) {
        try {
            FilterCategory2 type = (FilterCategory2) filterTab.getTag();
            if (AppHelpers2.isSupportedFacet(type)) {
                Facet facet = AppHelpers2.getFacetForType(type, facets, trackPriceViewsFlag);
                if (facet != null) {
                    filterTab.getCustomView().setAlpha(facet.ids == null || facet.ids.isEmpty() ? 0.5f : 1);
                } else {
                    filterTab.getCustomView().setAlpha(0.5f);
                }
            } else {
                filterTab.getCustomView().setAlpha(1);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * With a count above zero the tab is activated, its label turns smoke_light and the badge
     * shows the count, e.g. three selections show "3"; at zero or below it is deactivated, its
     * label turns smoke_backdrop and the badge is hidden. The custom view must contain the badge
     * and android.R.id.text1 views.
     */
    public static void updateTabBadge(int selected, TabLayout.Tab filterTab) {
        TextView badge = filterTab.getCustomView().findViewById(R.id.badge);

        if (selected > 0) {
            filterTab.getCustomView().setActivated(true);
            ((TextView) filterTab.getCustomView().findViewById(android.R.id.text1)).setTextColor(ContextCompat.getColor(filterTab.getCustomView().getContext(), R.color.smoke_light));
            badge.setVisibility(View.VISIBLE);
            badge.setText(String.valueOf(selected));
        } else {
            filterTab.getCustomView().setActivated(false);
            ((TextView) filterTab.getCustomView().findViewById(android.R.id.text1)).setTextColor(ContextCompat.getColor(filterTab.getCustomView().getContext(), R.color.smoke_backdrop));
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field. oldCount includes header and footer rows. When a page was
     * pending, the loading row at oldCount - 1 becomes the first new card and is reported as
     * changed, and only the remaining cards as inserted. Example: header, 10 cards and loading row
     * make 12; adding 5 changes row 11 and inserts 4 at 12, leaving 16. Otherwise the new rows are
     * reported as inserted starting at oldCount.
     */
    public final synchronized void addVintages(List<Vintage> vintages) {
        final int oldCount = getItemCount();

        this.vintages.addAll(vintages);

        if (oldCount == 0) {
            notifyDataSetChanged();
        } else if(hasMore) {
            hasMore = false;
            notifyItemChanged(oldCount - 1);

            if (vintages.size() > 1) {
                notifyItemRangeInserted(oldCount, vintages.size() - 1);
            }
        } else {
            notifyItemRangeInserted(oldCount, vintages.size());
        }
    }

    /**
     * Cards, plus a loading row while hasMore, plus one empty-state row when there are no cards
     * and no pending page, plus the header. Example: header with no cards and no more pages gives
     * 2; header, 20 cards and a pending page give 22.
     */
    @Override
    public final synchronized int getItemCount() {
        int count = 0;

        count += vintages.size();
        if (hasMore) {
            count++;
        }
        if (vintages.size() == 0 && !hasMore) {
            count++;
        }

        if (exploreHost != null) {
            count++;
        }

        return count;
    }

    /**
     * start and stop are list indexes, inclusive, and the loop ends at the list's end, so a stop
     * past it just ends the loop early. A vintage whose price type is xdo goes into ppc keyed by
     * its index with its price id, taken from priceAvailabilities once that table exists and
     * otherwise from the vintage's own market price. Every other vintage, including one whose
     * loaded entry is not xdo, goes to review loading. Example: range 0..5 over three vintages
     * visits indexes 0 to 2.
     */
    public final void loadPricesForRange(int start, int stop) {
        ArrayList<Vintage> res = new ArrayList<>((stop - start) + 1);
        SparseArrayCompat ppc = new SparseArrayCompat<>((stop - start) + 1);
        for(; start <= stop && vintages.size() > start; start++) {
            Vintage v = vintages.get(start);

            PriceAvailability pa = v.getPriceAvailability();
            if (priceAvailabilities != null && priceAvailabilities.containsKey(v.getId())
                    && priceAvailabilities.get(v.getId(), null) !=null
            && PriceAvailabilityType.xdo == priceAvailabilities.get(v.getId(), null).type) {
                ppc.put(start, priceAvailabilities.get(v.getId(), null).id);
            } else if ( priceAvailabilities == null &&
                    pa != null && pa.getMarketPrice() != null
                                && PriceAvailabilityType.xdo == pa.getMarketPrice().getType()) {
                ppc.put(start, pa.getMarket_price_id());
            } else {
                res.add(v);
            }
        }
        DealLoader.loadDeals(ppc, this);
        if (showSearchSuggestions) {
            ReviewHelper.loadReviews(this, res);
        }
    }

    /**
     * Header 0, empty-state row Long.MAX_VALUE - 1, loading row Long.MAX_VALUE, cards their
     * vintage id, so vintage ids must not collide with these for stable ids to stay distinct. With
     * no cards the first row after the header gets Long.MAX_VALUE - 1 even while a page is
     * pending, because that test comes before the hasMore one.
     */
    @Override
    public final synchronized long getItemId(int position) {
        if (position == ZERO_INDEX && exploreHost != null) {
            return 0L;
        } else if (position == getHeaderCount() && vintages.size() == 0) {
            return 9223372036854775806L;
        } else if (position - getHeaderCount() == vintages.size() && hasMore) {
            return Long.MAX_VALUE;
        } else if (position - getHeaderCount() == vintages.size()) {
            return Long.MAX_VALUE;
        } else {
            return getVintageAt(position - getHeaderCount()).getId();
        }
    }

    /**
     * Types: 2 header, 4 offline empty row, 3 no-results row, 1 loading row, 0 card. The
     * empty-state types need no cards and no pending page; network state is read on every call, so
     * the same row can report 4 at one time and 3 at another. && binds tighter than ||, so the
     * loading test means at the list end with a page pending, or any position past the last card.
     */
    @Override
    public final synchronized int getItemViewType(int position) {
        if (position == ZERO_INDEX && exploreHost != null) {
            return 2;
        } else if (position == getHeaderCount() && vintages.size() == 0 && !hasMore && !app.ui.AppUtils.isNetworkConnected()) {
            return 4;
        } else if (position == getHeaderCount() && vintages.size() == 0 && !hasMore) {
            return 3;
        } else if (position - getHeaderCount() == vintages.size() && hasMore || position > vintages.size() + getHeaderCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 6:
                final MixedCaseViews.MixedCaseViewHolder mixedCaseViewHolder = new MixedCaseViews.MixedCaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.market_mixed_cases, parent, false));
                // One listener serves both the button and the whole card, so either opens the same
                // screen with no mixed case and the explore source.
                SingleClickListener singleClickListener = new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", "mixed_case_explore", "Type", null);
                        Intent intent = new Intent(activity, MixedCaseActivity.class);
                        intent.putExtra("mixed_case", (Serializable) null);
                        intent.putExtra("mixed_case_source", "mixed_case_explore");
                        activity.startActivity(intent);
                    }
                };
                mixedCaseViewHolder.whatsInCaseButton.setOnClickListener(singleClickListener);
                mixedCaseViewHolder.itemView.setOnClickListener(singleClickListener);

                return mixedCaseViewHolder;
            case 2:
                // Stored in the field so later calls can reach the header's views; creating
                // another header replaces the reference.
                filterHolder = new FilterViewHolder(LayoutInflater.from(activity).inflate(R.layout.price_filter_item, parent, false));

                SuggestionType mainFilter = arguments.containsKey("main_filter") ? (SuggestionType) arguments.getSerializable("main_filter") : null;
                // The categories depend on the main filter and on whether a merchant is set.
                ArrayList<FilterCategory2> filterCategories = PriceRangeProvider.getFilterCategories(mainFilter, merchantId != null);
                for (FilterCategory2 mCategory : filterCategories) {
                    TabLayout tabLayout = filterHolder.filterTabs;
                    int labelId = ExploreUrlBuilder.getLabelRes(mCategory);
                    int iconId = ExploreUrlBuilder.getIconRes(mCategory);
                    TabLayout.Tab mTab = tabLayout.newTab();
                    // Only the first tab is added as selected; the selection listener is attached
                    // after this loop, so that initial selection does not call filterHelper.
                    tabLayout.addTab(mTab, tabLayout.getTabCount() == 0);
                    mTab.setTag(mCategory);
                    // The custom view must be set before the label and badge lookups and before
                    // applyTabAlpha, which reads it together with the tag.
                    mTab.setCustomView(R.layout.filter_tab_item2);
                    TextView textView = mTab.getCustomView().findViewById(android.R.id.text1);
                    textView.setTextColor(FontLoader.ColorResolver.getColor(mTab.getCustomView().getResources(), R.color.smoke_light, mTab.getCustomView().getContext().getTheme()));
                    mTab.getCustomView().findViewById(R.id.badge).setBackgroundResource(R.drawable.filter_item_count_basic);
                    mTab.setText(labelId);
                    mTab.setIcon(AppCompatResources.getDrawable(tabLayout.getContext(), iconId));
                    applyTabAlpha(mTab);
                }
                filterHolder.filterTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        // Reselecting calls the helper like a fresh selection, so tapping the
                        // already selected first tab still opens its filter.
                        filterHelper.onClick(filterHolder.filterTabs, (FilterCategory2) tab.getTag());
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        filterHelper.onClick(filterHolder.filterTabs, (FilterCategory2) tab.getTag());
                    }
                });

                WineFilterPanel wineFilterPanel = new WineFilterPanel(filterHolder.itemView);

                // A fresh search carries only the price range, and only when both bounds are set;
                // e.g. minPrice -5 and maxPrice 40 become 0 and 40.
                WineExplorerSearch search = new WineExplorerSearch();
                if (minPrice != null && maxPrice != null) {
                    search.setPrice_range_minimum(Math.max(0f, minPrice));
                    search.setPrice_range_maximum(Math.max(0f, maxPrice));
                }
                if (wineFilterPanel.typeAdapter != null) {
                    ArrayList<WineType> wineTypes = search.getWine_types();
                    // Without a type selection, red and white are preselected.
                    for (FilterOption option : wineFilterPanel.typeAdapter.wineTypes) {
                        if (wineTypes != null) {
                            option.selected = wineTypes.contains(option.wineType);
                            continue;
                        }
                        if (!WineType.RED.equals(option.wineType) && !WineType.WHITE.equals(option.wineType)) {
                            continue;
                        }
                        option.selected = true;
                    }
                    // The option list is refreshed after the selection flags change; the list gets
                    // its adapter only once, and its container is shown at that moment.
                    wineFilterPanel.typeAdapter.notifyDataSetChanged();
                    if (wineFilterPanel.typeTitle != null) {
                        wineFilterPanel.typeTitle.setVisibility(View.VISIBLE);
                    }
                    if (wineFilterPanel.typeSeparator != null) {
                        wineFilterPanel.typeSeparator.setVisibility(View.VISIBLE);
                    }
                    if (wineFilterPanel.typeList != null && wineFilterPanel.typeList.getAdapter() == null) {
                        wineFilterPanel.typeList.setAdapter(wineFilterPanel.typeAdapter);
                        wineFilterPanel.typeContainer.setVisibility(View.VISIBLE);
                    }
                }
                // Bound after the type options are prepared.
                wineFilterPanel.bindSearch(search);
                // These callbacks and the chip listener cast exploreHost to
                // ExploreResultsActivity, so a header needs that activity as host.
                wineFilterPanel.callback = new WineFilterPanel.WineFilterPanelCallback() {

                    @Override
                    public void onPriceMinChanged(float newPriceMin) {
                        ((ExploreResultsActivity) exploreHost).onPriceMinChanged(newPriceMin);
                    }

                    @Override
                    public void onPriceMaxChanged(float newPriceMax) {
                        ((ExploreResultsActivity) exploreHost).onPriceMaxChanged(newPriceMax);
                    }
                };
                // Runs after filterHolder is assigned, so the picker's visibility follows whether
                // any chip exists.
                final LinkedList<FilterKey> activeFilters = buildActiveFilters();

                filterAdapter = new FilterChipAdapter(activity, activeFilters, new SearchFilterAdapter.OnFilterChangeListener() {
                    @Override
                    public void onItemsSelected(List<FilterKey> items) {
                        ((ExploreResultsActivity) exploreHost).onItemsSelected(items);
                    }

                    @Override
                    public void onItemClicked(FilterKey tag) {
                        ((ExploreResultsActivity) exploreHost).onItemClicked(tag);
                    }
                });

                // The chip list is kept out of nested scrolling with the results list.
                filterHolder.filterPicker.setNestedScrollingEnabled(false);
                filterHolder.filterPicker.setAdapter(filterAdapter);
                // Badges start with the helper's current counts for each category.
                for (FilterCategory2 mCategory : filterCategories) {
                    updateFilterBadge(mCategory);
                }

                return filterHolder;
            case 3:
                return new NoResultsViewHolder(LayoutInflater.from(activity).inflate(R.layout.no_results_item, parent, false));
            case 4:
                return new OfflineViewHolder(LayoutInflater.from(activity).inflate(R.layout.offline_item, parent, false));
            case 0:
                final MarketScreenState viewHolder = new MarketScreenState(LayoutInflater.from(activity).inflate(R.layout.super_card_item_container, parent, false));
                // The position is read at click time, so the card opened matches the row's current
                // place after inserts; a holder no longer in the adapter gives
                // RecyclerView.NO_POSITION, getVintageAt returns null and onVintageClicked opens
                // nothing.
                viewHolder.itemView.setOnClickListener(new SingleClickListener(2000L) {
                    @Override
                    public void onSingleClick(View v) {
                        final int position = viewHolder.getAdapterPosition();
                        final Vintage vintage = getVintageAt(position - getHeaderCount());
                        onVintageClicked(vintage, viewHolder);
                    }
                });
                viewHolder.fancyPriceView.setOnClickListener(new ClickDispatcher(20, this, viewHolder));
                if (showCheckoutButton) {
                    // Installed only when the checkout button is on at creation; turning it on
                    // later shows the toggle on bind but without this listener.
                    viewHolder.wishlistToggle.setOnCheckedChangeListener(new VintageCheckedListener(this, viewHolder, parent));
                }

                if ((showFlavorNotes || showPairings) && CoreApplication.animationsEnabled()) {
                    // Started once per holder, not per bind; later binds only refill the animator,
                    // and a chain that has stopped is not restarted.
                    startSlideshow(viewHolder.itemView.getContext(), viewHolder.flavorIcon, viewHolder.flavorAnimator);
                }
                return viewHolder;
            case 1:
            default:
                // The loading row and any unlisted type share the loading layout.
                return new MarketScreenState(LayoutInflater.from(activity).inflate(R.layout.explore_results_loading, parent, false));
        }
    }

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView merchantLogo;
        public final View searchContainer;
        public final View clearButton;
        public final EditText searchField;
        public final TabLayout filterTabs;
        public final RecyclerView filterPicker;
        public final View sortContainer;
        public final TextView sortText;

        /**
         * Views are looked up once here; the header bind and setMerchantHeader reuse them.
         */
        public FilterViewHolder(View itemView) {
            super(itemView);

            merchantLogo = (ImageView) itemView.findViewById(R.id.merchant_logo);

            searchContainer = itemView.findViewById(R.id.search_container);
            clearButton = itemView.findViewById(R.id.clear);
            searchField = (EditText) itemView.findViewById(R.id.edit_text_search);

            filterTabs = (TabLayout) itemView.findViewById(R.id.filter_buttons);
            filterPicker = (RecyclerView) itemView.findViewById(R.id.recycler_view_filter_picker);

            sortContainer = itemView.findViewById(R.id.sort_container);
            sortText = (TextView) itemView.findViewById(R.id.sort);
        }
    }

    public static final class OfflineViewHolder extends RecyclerView.ViewHolder {
        public OfflineViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class NoResultsViewHolder extends RecyclerView.ViewHolder {
        public final View clearAllFilters;

        public NoResultsViewHolder(View itemView) {
            super(itemView);

            clearAllFilters = itemView.findViewById(R.id.clear_all_filters);
        }
    }

    /**
     * With a vintage, it records the tap weight, opens the details screen with the card's visible
     * image as shared element, and posts a ResultCode on the EventBus. Without an exploreHost, the
     * tap listener gets the vintage id, or else a band event logs the 1-based position. A null
     * vintage opens nothing, but trackingData still records an interaction.
     */
    public final void onVintageClicked(Vintage vintage, final MarketScreenState viewHolder) {
        if (vintage != null) {
            SmartOrderWeights.SmartOrderAction.WINE_TAPPED.record(trackingData, settings);
            // The same test the card bind uses to choose between label and bottle image, so the
            // shared element is the one shown.
            final ImageView sharedView = VintageUtils.getVintageImageUri(vintage) != null ? viewHolder.labelImage : viewHolder.bottleImage;
            VintageLauncher vintageLauncher = new VintageLauncher(activity);
            vintageLauncher.screen = tracker;
            vintageLauncher.setVintageId(vintage.getId());
            vintageLauncher.sharedView = sharedView;
            // The shared element transition follows from sharedView being set.
            vintageLauncher.trackPriceViews = trackPriceViews;
            vintageLauncher.merchantId = merchantId;
            vintageLauncher.setUserVintage(UserVintageUtils.findByVintageId(vintage.getId()));
            vintageLauncher.requestCode = 1008;
            vintageLauncher.openVintageDetails();
            EventBus.getDefault().post(new ResultCode(sourceId));

            if (exploreHost == null) {
                if (tapListener != null) {
                    tapListener.onPriceUpdated(vintage.getId());
                } else {
                    Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", bandType, "Action",
                            "Open vintage", "Position", viewHolder.getAdapterPosition() + 1);
                }
            }
        }

        if (trackingData != null) {
            WineBandInteractionRecorder.recordInteraction(trackingData);
        }
    }

    /**
     * Needs a non-null review. Name, avatar and rating are shown; a present note has runs of
     * newlines collapsed by the shared pattern keeping its first group, mentions styled, and its
     * first line indented past the rating text. A null note leaves the note and the no-review row
     * as they were.
     */
    public final void bindReview(final MarketScreenState viewHolder, final ReviewBackend review) {
        ReviewViewHelper.setUserNameAndBadgeWithRatingCount(review, viewHolder.reviewUserName,
                viewHolder.userAvatar, null);
        viewHolder.reviewUserName.setVisibility(View.VISIBLE);
        final String ratingText = TextUtils.getRatingString(review.getRating());
        viewHolder.reviewRating.setText(ratingText);
        viewHolder.reviewRating.setVisibility(View.VISIBLE);
        viewHolder.userAvatar.setVisibility(View.VISIBLE);


        if (null != review.getNote()) {
            viewHolder.reviewNote.setVisibility(View.VISIBLE);

            String filteredNote = SuperCardAdapter.multiNewlinePattern.matcher(review.getNote()).replaceAll("$1");
            viewHolder.reviewNote.setText(filteredNote);
            MentionTextHelper.getInstance().setMentionText(viewHolder.reviewNote, false);
            CharSequence textLayout = viewHolder.reviewNote.getText();
            final SpannableString spannableString = new SpannableString(textLayout);
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both axes, so the rating's natural
            // width is known even before layout.
            viewHolder.reviewRating.measure(0, 0);
            float width = viewHolder.reviewRating.getMeasuredWidth();
            // Indent the first line so the note starts after the rating text.
            int offset = (int) (width + ViewUtils.dipToPixelNew(activity, 4));
            // The span covers only the first character and uses a rest-line margin of 0, so only
            // the first line moves. Example: a rating 60 px wide plus 4 dp at density 2 gives an
            // offset of 68 px.
            spannableString.setSpan(new LeadingMarginSpan.Standard(offset, 0), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.reviewNote.setText(spannableString);

            viewHolder.noReviewRow.setVisibility(View.GONE);
        }
    }

    public final void startSlideshow(final Context context, final ImageView imageView, final ViewAnimator viewAnimator) {
        // The first step runs 3000 ms after the call, queued on the animator's own message queue.
        viewAnimator.postDelayed(new SlideshowStep(viewAnimator, imageView, context), 3000L);
    }

    @Override
    public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // Does nothing until prices have been set. Then it removes every scroll listener on the
        // RecyclerView, including ones added elsewhere, adds a ScrollPositionListener unless
        // scrollListenerAdded is set, and loads prices for list indexes 0 through
        // lastVisiblePosition.
        if(priceAvailabilities != null) {
            recyclerView.clearOnScrollListeners();
            if (!scrollListenerAdded) {
                recyclerView.addOnScrollListener(new ScrollPositionListener(this));
            }
            loadPricesForRange(ZERO_INDEX, lastVisiblePosition);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload, whatever it holds, refreshes only a card's note area, and other row
        // kinds ignore it; an empty payload list falls back to the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Vintage vintage = getVintageForPosition(position);
            if (vintage != null && holder instanceof MarketScreenState) {
                bindDealOrReview(vintage, (MarketScreenState) holder);
            }
        }
    }

    /**
     * Fills the note area unless flavor notes take it. With editors' notes off, only a review can
     * appear. Otherwise the price is the adapter-wide checkout price in market-price mode, else
     * the vintage's own, else the deal cached for its loaded price id. A deal with promo
     * information shows its offer title when non-empty, and then no review follows even if the
     * title is empty; without such a deal a review shows unless the vintage is highlighted, hidden
     * or in market-price mode.
     */
    public final void bindDealOrReview(Vintage vintage, MarketScreenState viewHolder) {
        if (!hasFlavorNotes(vintage.getId())) {
            if (editorsNotesOff) {
                final ReviewBackend r = reviewFor(vintage.getId());
                if (r != null) {
                    bindReview(viewHolder, r);
                }
            } else {
                CheckoutPrice checkoutPrice = null;
                if (useMarketPrice) {
                    checkoutPrice = this.checkoutPrice;
                } else if (checkoutPrices.containsKey(vintage.getId())) {
                    checkoutPrice = checkoutPrices.get(vintage.getId(), null);
                }

                if (checkoutPrice == null
                        && priceAvailabilities != null && priceAvailabilities.size() != 0) {
                    // The deal cache is looked up by the loaded price's id, the same id
                    // loadPricesForRange hands to DealLoader for xdo prices.
                    PriceAvailabilityResponse.Price price = priceAvailabilities.get(vintage.getId(), null);
                    if (price != null) {
                        DealResponse dealResponse = VintageAdapter.dealCache.get(price.id);
                        if (dealResponse != null) {
                            checkoutPrice = dealResponse.price;
                        }
                    }
                }

                if (checkoutPrice != null && checkoutPrice.deal != null && checkoutPrice.deal.promo_page_information != null) {
                    if (!android.text.TextUtils.isEmpty(checkoutPrice.deal.promo_page_information.offer_title)) {
                        viewHolder.reviewNote.setVisibility(View.VISIBLE);
                        final String pageHeader = checkoutPrice.deal.promo_page_information.offer_title;
                        viewHolder.reviewNote.setText(pageHeader);
                        new Thread(new DispatchTask(27, this, viewHolder)).start();
                        viewHolder.noReviewRow.setVisibility(View.GONE);
                    }
                } else if (!iconsByVintage.containsKey(vintage.getId()) && !useMarketPrice) {
                    if (!reviewHiddenIds.contains(vintage.getId())) {
                        final ReviewBackend r = reviewFor(vintage.getId());
                        if (r != null) {
                            bindReview(viewHolder, r);
                        }
                    }
                }
            }

            // Spacer, background and divider follow the note's visibility; the note spacer only
            // keeps its space, as INVISIBLE, while the note is not GONE.
            viewHolder.upperSpacer.setVisibility(viewHolder.reviewNote.getVisibility());
            viewHolder.noteBackground.setVisibility(viewHolder.reviewNote.getVisibility());
            viewHolder.noteSpacer.setVisibility(viewHolder.reviewNote.getVisibility() != View.GONE ? View.INVISIBLE : View.GONE);
            viewHolder.noteDivider.setVisibility(viewHolder.reviewNote.getVisibility());
        }
    }

    /**
     * Both display modes share one map; it needs one of the flags set and a non-null, non-empty
     * list for the id.
     */
    public final boolean hasFlavorNotes(long vintageId) {
        return (showFlavorNotes || showPairings) && flavorNotes != null && flavorNotes.containsKey(vintageId)
                && flavorNotes.get(vintageId) != null
                && !flavorNotes.get(vintageId).isEmpty();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder rawViewHolder, int rawPosition) {
        final int position = rawPosition;

        // Switches on the holder's own view type, fixed when RecyclerView created it.
        switch (rawViewHolder.getItemViewType()) {
            case 4:
                break;
            case 6:
                if (rawViewHolder instanceof MixedCaseViews.MixedCaseViewHolder) {
                    MixedCaseViews.bindMixedCase((MixedCaseViews.MixedCaseViewHolder) rawViewHolder, activity, null, null, null, null, false, null);
                }
                break;
            case 3:
                if (rawViewHolder instanceof NoResultsViewHolder) {
                    NoResultsViewHolder viewHolder = (NoResultsViewHolder) rawViewHolder;
                    // Attached on every bind, with this adapter handed to the handler.
                    viewHolder.clearAllFilters.setOnClickListener(new ClickHandler(this, 26));
                }
                break;
            case 2:
                if (rawViewHolder instanceof FilterViewHolder) {
                    final FilterViewHolder viewHolder = (FilterViewHolder) rawViewHolder;
                    // Hidden by default and shown below only when a merchant is set, since a
                    // recycled header may have shown it before.
                    viewHolder.searchContainer.setVisibility(View.GONE);
                    // Refreshes tab opacity from the current facets; the try block also covers a
                    // filterHolder that is still null.
                    try {
                        for (int index = 0; index < filterHolder.filterTabs.getTabCount(); index++) {
                            applyTabAlpha(filterHolder.filterTabs.getTabAt(index));
                        }
                    } catch (Exception ignore) {
                    }

                    if (merchantId != null) {
                        // A new debouncer is made on each bind; the watcher and the clear button
                        // made below both use it.
                        Debouncer safeDelayHandler = new Debouncer(800L, text -> {
                            // The text becomes the host's search keyword and the results reload
                            // from the first page. onFire runs on the debouncer's timer thread,
                            // so the reload is posted to the main thread.
                            ExploreResultsActivity host = (ExploreResultsActivity) exploreHost;
                            host.runOnUiThread(() -> {
                                host.searchUrl = text;
                                host.reloadResults(false);
                            });
                        });

                        viewHolder.searchContainer.setVisibility(View.VISIBLE);

                        TextWatcher tw = new TextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                if (android.text.TextUtils.isEmpty(s)) {
                                    viewHolder.clearButton.setVisibility(View.GONE);
                                } else {
                                    viewHolder.clearButton.setVisibility(View.VISIBLE);
                                }

                                // A text is scheduled unless it is the one scheduled last, so
                                // going back to an earlier text searches it again.
                                if (!searchHistory.contains(s.toString())) {
                                    searchHistory.clear();
                                    searchHistory.add(s.toString());
                                    safeDelayHandler.schedule(s.toString(), false);
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }
                        };

                        // The watcher is stored on the field under its own id, so the next bind
                        // removes the old one first; otherwise each bind would add another watcher
                        // and every change would schedule once per bind.
                        Object oldWatcher = viewHolder.searchField.getTag(R.id.edit_text_search);
                        if (oldWatcher instanceof TextWatcher) {
                            viewHolder.searchField.removeTextChangedListener((TextWatcher) oldWatcher);
                        }
                        viewHolder.searchField.addTextChangedListener(tw);
                        viewHolder.searchField.setTag(R.id.edit_text_search, tw);

                        viewHolder.clearButton.setOnClickListener(new MultiActionClickListener2(6, this, viewHolder, safeDelayHandler));
                        // The merchant is loaded from the database synchronously during the bind.
                        setMerchantHeader(DatabaseHelper.getMerchantDao2().load(merchantId));
                    }

                    // The sort label comes from the current sort data on every bind, so a changed
                    // sort shows once the header is rebound.
                    final int sortByText = sortData.getSortByText();
                    filterHolder.sortText.setText(sortByText);
                    viewHolder.sortContainer.setOnClickListener(new SwitchClickListener(27, this, viewHolder));
                }
                break;
            case 0:
                final Vintage vintage = getVintageForPosition(position);

                if (vintage != null) {
                    // Logs the show event once per vintage id with the loaded price's type, group
                    // id (null when empty) and xms; without a loaded entry all three are null.
                    if (trackPriceViewsFlag && !viewedVintageIds.contains(vintage.getId())){
                        viewedVintageIds.add(vintage.getId());
                        String priceType = null;
                        String priceGroupId = null;
                        String xms = null;
                        if(priceAvailabilities != null && priceAvailabilities.containsKey(vintage.getId())){
                            final PriceAvailabilityResponse.Price price = priceAvailabilities.get(vintage.getId(), null);
                            priceType = price.type != null ? price.type.toString() : null;
                            priceGroupId = price.price_group_id != null && !price.price_group_id.isEmpty() ?
                                    price.price_group_id : null;
                            xms = price.xms;
                        }
                        Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.EXPLORER_SEARCH_RESULTS_WINE_SHOW, "vintage_id", vintage.getId(), "price_type_amount",
                                priceType,
                                "price_group_id",
                                priceGroupId,
                                "xms",
                                xms);
                    }

                    MarketScreenState viewHolder = (MarketScreenState) rawViewHolder;
                    // A recycled holder may still show the previous vintage's parts, so every
                    // optional view is reset here and the branches below turn on only what
                    // applies.
                    viewHolder.headerText.setText("");
                    viewHolder.labelText.setText("");
                    viewHolder.lowerSpacer.setVisibility(View.VISIBLE);
                    viewHolder.upperSpacer.setVisibility(View.VISIBLE);

                    // Cart mode gives the note area its own background color.
                    final int color = ContextCompat.getColor(activity, inCart ? R.color.barrel_bright : R.color.glass_light);
                    viewHolder.noteBackground.setBackgroundColor(color);

                    viewHolder.userAvatar.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
                    viewHolder.reviewNote.setText(null);
                    viewHolder.wishlistToggle.setVisibility(showCheckoutButton ? View.VISIBLE : View.GONE);
                    viewHolder.ratingText.setVisibility(View.INVISIBLE);
                    viewHolder.ratingsCountText.setVisibility(View.INVISIBLE);
                    viewHolder.ratingBar.setVisibility(View.INVISIBLE);
                    viewHolder.reviewRating.setVisibility(View.GONE);
                    viewHolder.reviewUserName.setVisibility(View.GONE);
                    viewHolder.reviewNote.setVisibility(View.GONE);
                    viewHolder.highlightGroup.setVisibility(View.GONE);
                    viewHolder.secondaryBadge.setVisibility(View.GONE);
                    viewHolder.highlightText.setVisibility(View.GONE);
                    viewHolder.infoRow.setVisibility(View.GONE);
                    viewHolder.noReviewRow.setVisibility(View.GONE);
                    viewHolder.userAvatar.setVisibility(View.GONE);
                    viewHolder.highlightIcon.setVisibility(View.INVISIBLE);
                    viewHolder.bottleImage.setVisibility(View.GONE);
                    viewHolder.labelGroup.setVisibility(View.GONE);
                    viewHolder.avgPriceView.setVisibility(View.GONE);
                    viewHolder.fancyPriceView.setVisibility(View.GONE);
                    viewHolder.priceLabelGroup.setVisibility(View.GONE);
                    viewHolder.discountedFromText.setVisibility(View.GONE);
                    viewHolder.flavorIcon.setVisibility(View.GONE);
                    viewHolder.flavorContainer.setVisibility(View.GONE);
                    // Clears the previous vintage's flavor notes before new ones are added.
                    viewHolder.flavorAnimator.removeAllViews();
                    viewHolder.flavorAnimator.setVisibility(View.GONE);
                    viewHolder.pairingsList.setVisibility(View.GONE);
                    PriceBadgeHelper.hideBadges(viewHolder.badgeContainer);

                    if (reviewCounts.containsKey(vintage.getId())) {
                        viewHolder.labelText.setText(reviewCounts.get(vintage.getId(), null));
                    }

                    Statistics statistics = VintageUtils.getStatistics(vintage);
                    // Set the rating.
                    if (statistics.ratingsAverage != null && statistics.ratingsAverage > 0f) {
                        viewHolder.ratingBar.setVisibility(View.VISIBLE);
                        viewHolder.ratingText.setVisibility(View.VISIBLE);
                        viewHolder.ratingBar.setRating(statistics.ratingsAverage);
                        // String.format without a locale uses the device default, so an average of
                        // 3.86 shows as 3.9 or 3,9 depending on it.
                        viewHolder.ratingText.setText(String.format("%.1f", statistics.ratingsAverage));

                        // Below the threshold the count is replaced by the all-vintages text;
                        // otherwise the plural count shows only above zero, and the count view
                        // stays invisible for a null or zero count.
                        if (StatisticsStatus.BELOW_THRESHOLD.equals(statistics.status)) {
                            viewHolder.ratingsCountText.setVisibility(View.VISIBLE);
                            viewHolder.ratingsCountText.setText(R.string.all_vintages);
                        } else if (statistics.ratingsCount != null && statistics.ratingsCount > ZERO_INDEX) {
                            viewHolder.ratingsCountText.setVisibility(View.VISIBLE);
                            viewHolder.ratingsCountText.setText(activity.getResources().getQuantityString(
                                    R.plurals.ratings_plural,
                                    statistics.ratingsCount,
                                    Integer.toString(statistics.ratingsCount)));
                            viewHolder.ratingsCountText.requestLayout();
                        }
                    }

                    // Set image.
                    final Uri largeImage = VintageUtils.getLargeImage(vintage);
                    // Image priority: winery background, then region wine image, then the
                    // vintage's large image or its plain image. The first two need showImages and
                    // are center-cropped; the vintage image is used even with showImages off,
                    // fit-centered with a placeholder.
                    Uri uri = largeImage != null ? largeImage : VintageUtils.getImageUri(vintage);

                    if (showImages && vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null &&
                            vintage.getLocal_wine().getLocal_winery().getBackgroundImage() != null &&
                            VintageUtils.getImageUri(vintage.getLocal_wine().getLocal_winery().getBackgroundImage()) != null) {

                        // use winery image instead of vintage image
                        viewHolder.wineImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        final RequestCreator requestCreator = Picasso.get().load(VintageUtils.getImageUri(vintage.getLocal_wine().getLocal_winery().getBackgroundImage()));
                        requestCreator.centerCrop();
                        requestCreator.fit();
                        requestCreator.into(viewHolder.wineImage, null);
                    } else if (showImages && vintage.getLocal_wine() != null &&
                            vintage.getLocal_wine().getLocal_region() != null &&
                            vintage.getLocal_wine().getLocal_region().getWineImage() != null &&
                            VintageUtils.getImageUri(vintage.getLocal_wine().getLocal_region().getWineImage()) != null) {

                        // use region image instead of vintage image
                        viewHolder.wineImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        final RequestCreator requestCreator = Picasso.get().load(VintageUtils.getImageUri(vintage.getLocal_wine().getLocal_region().getWineImage()));
                        requestCreator.centerCrop();
                        requestCreator.fit();
                        requestCreator.into(viewHolder.wineImage, null);
                    } else if (uri != null) {
                        viewHolder.wineImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        final RequestCreator requestCreator = Picasso.get().load(uri);
                        requestCreator.placeholder(R.drawable.thumbnail_placeholder_square);
                        requestCreator.into(viewHolder.wineImage, new ImageLoadCallback(viewHolder.wineImage));
                    }

                    // The same test onVintageClicked uses for the shared element: with an image
                    // URI the label group shows, otherwise the bottle image; both loads are posted
                    // to the view's queue, so they run after this bind returns.
                    final Uri offerLogo = VintageUtils.getVintageImageUri(vintage);

                    if (offerLogo != null) {
                        viewHolder.labelGroup.setVisibility(View.VISIBLE);
                        viewHolder.labelImage.post(new ImageLoadTask(offerLogo, viewHolder.labelImage, 0));
                    } else {
                        viewHolder.bottleImage.setVisibility(View.VISIBLE);
                        viewHolder.bottleImage.post(new DeferredAction(24, vintage, viewHolder.bottleImage));
                    }

                    // The light winery name is used only when the wine has no winery id; with an
                    // id the winery is loaded from the database. With neither, the name stays
                    // empty.
                    String wineryName = "";
                    if (vintage.getLocal_wine() != null) {
                        if (vintage.getLocal_wine().getWinery_id() == null &&
                                vintage.getLocal_wine().getLightWinery() != null &&
                                !android.text.TextUtils.isEmpty(vintage.getLocal_wine().getLightWinery().getName())) {
                            wineryName = vintage.getLocal_wine().getLightWinery().getName();
                        } else {
                            Winery winery = vintage.getLocal_wine().getWinery_id() != null ? DatabaseHelper.getWineryDao2().load(vintage.getLocal_wine().getWinery_id()) : null;
                            if (winery != null && !android.text.TextUtils.isEmpty(winery.getName())) {
                                wineryName = winery.getName();
                            }
                        }
                    }

                    viewHolder.wineryNameText.setText(wineryName);

                    String winesName = null;
                    if (vintage.getLocal_wine() != null) {
                        winesName = vintage.getLocal_wine().getName();
                    }

                    // Example: name Reserva and year 2015 give "Reserva 2015"; no name but a year
                    // gives " 2015" with a leading space; neither leaves null.
                    if (!android.text.TextUtils.isEmpty(vintage.getYear())) {
                        winesName = (winesName != null ? winesName : "") + " " + vintage.getYear();
                    }

                    viewHolder.wineNameText.setText(winesName);

                    // The region text shows when the region has a name or a country code. Example:
                    // app language German and code FR give the country name Frankreich, joined
                    // with the region name through region_country; an empty code gives an empty
                    // country name.
                    if (vintage.getLocal_wine() != null &&
                            vintage.getLocal_wine().getLocal_region() != null &&
                            (!android.text.TextUtils.isEmpty(vintage.getLocal_wine().getLocal_region().getName())
                                    || !android.text.TextUtils.isEmpty(vintage.getLocal_wine().getLocal_region().getCountry()))) {
                        viewHolder.regionText.setVisibility(View.VISIBLE);
                        viewHolder.countryFlag.setVisibility(View.VISIBLE);

                        Locale locale = LocaleProvider.getInstance().getLocale();
                        String countryCode = vintage.getLocal_wine().getLocal_region().getCountry();
                        // The country is named in the app's locale, not the device's.
                        String countryName = new Locale(locale.getLanguage(), countryCode).getDisplayCountry(locale);

                        if (!android.text.TextUtils.isEmpty(vintage.getLocal_wine().getLocal_region().getName())) {
                            viewHolder.regionText.setText(activity.getString(R.string.region_country, vintage.getLocal_wine().getLocal_region().getName(), countryName));
                        } else {
                            viewHolder.regionText.setText(countryName);
                        }

                        viewHolder.countryFlag.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, vintage.getLocal_wine().getLocal_region().getCountry()));
                    } else {
                        viewHolder.regionText.setVisibility(View.GONE);
                        viewHolder.countryFlag.setVisibility(View.GONE);
                    }

                    if (showCheckoutButton) {
                        // Wishlist state is read through UserVintageUtils on every bind while the
                        // toggle is shown.
                        viewHolder.wishlistToggle.setChecked(UserVintageUtils.isWishlisted(null, vintage));
                    }

                    // Loaded price entry for this vintage, or null; it takes precedence over the
                    // vintage's own price in both branches below.
                    PriceAvailabilityResponse.Price acPrice = (priceAvailabilities != null && priceAvailabilities.containsKey(vintage.getId())) ?
                            priceAvailabilities.get(vintage.getId(), null) : null;

                    if (merchantId == null && !inCart && !showDiscount) {
                        // Loaded price first, then the market price, then the median as average price.
                        if (acPrice != null) {
                            // Loaded prices use the adapter's currency. Allowed types go to the
                            // large price view, ppc to the label marked as online price; any other
                            // type shows only the badges.
                            PriceBadgeHelper.applyPriceResponse(acPrice, viewHolder.badgeContainer);
                            if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(acPrice.type)) {
                                viewHolder.fancyPriceView.setVisibility(View.VISIBLE);
                                viewHolder.fancyPriceView.setPrice(acPrice.amount, currency);
                            } else if (PriceAvailabilityType.ppc.equals(acPrice.type)) {
                                bindPriceLabel(viewHolder, acPrice.amount, true, currency);
                            }
                        } else if (useMarketPrice && vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMarketPrice() != null &&
                                vintage.getPriceAvailability().getMarketPrice().getAmount() > 0f && (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(vintage.getPriceAvailability().getMarketPrice().getType())
                                || PriceAvailabilityType.ppc.equals(vintage.getPriceAvailability().getMarketPrice().getType())
                        )) {
                            // Market price is used only in market-price mode, for an amount above
                            // zero of an allowed or ppc type; the strike-through is tried only for
                            // allowed types.
                            PriceBadgeHelper.applyPrice(vintage.getPriceAvailability(), viewHolder.badgeContainer);
                            final MarketPrice marketPrice = vintage.getPriceAvailability().getMarketPrice();
                            if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(marketPrice.getType())) {
                                viewHolder.fancyPriceView.setVisibility(View.VISIBLE);
                                viewHolder.fancyPriceView.setPrice(marketPrice.getAmount(), vintage.getPriceAvailability().getCurrency());
                                if (vintage.getPriceAvailability().getMarketPrice() != null) {
                                    showStrikethroughPrice(viewHolder.discountedFromText, vintage.getPriceAvailability().getMarketPrice().getDiscounted_from(),
                                            vintage.getPriceAvailability().getCurrency());
                                }
                            } else if (PriceAvailabilityType.ppc.equals(marketPrice.getType())) {
                                bindPriceLabel(viewHolder, marketPrice.getAmount(), true, vintage.getPriceAvailability().getCurrency());
                            }
                        } else if (vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMedian() != null
                                && vintage.getPriceAvailability().getMedian().getAmount() > 0f) {
                            // Median fallback labelled as average price, in the adapter's currency
                            // or, when that is null, the vintage's.
                            bindPriceLabel(viewHolder, vintage.getPriceAvailability().getMedian().getAmount(), false,
                                    currency == null ? vintage.getPriceAvailability().getCurrency() : currency);
                        }
                    } else {
                        // Merchant, cart or discount mode: one price is picked and then displayed
                        // once below.
                        Float price = null;
                        Float oldPrice = null;
                        Currency priceCurrency = null;
                        PriceAvailabilityType priceType = null;

                        if (acPrice != null) {
                            price = acPrice.amount;
                            oldPrice = acPrice.discounted_from;
                            priceCurrency = currency;
                            priceType = acPrice.type;

                            PriceBadgeHelper.applyPriceResponse(acPrice, viewHolder.badgeContainer);
                        } else if (useMarketPrice && vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMarketPrice() != null &&
                                vintage.getPriceAvailability().getMarketPrice().getAmount() > 0f && (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(vintage.getPriceAvailability().getMarketPrice().getType())
                                || PriceAvailabilityType.ppc.equals(vintage.getPriceAvailability().getMarketPrice().getType())
                        )) {
                            PriceBadgeHelper.applyPrice(vintage.getPriceAvailability(), viewHolder.badgeContainer);
                            final MarketPrice marketPrice = vintage.getPriceAvailability().getMarketPrice();
                            if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(marketPrice.getType())) {
                                viewHolder.fancyPriceView.setVisibility(View.VISIBLE);
                                viewHolder.fancyPriceView.setPrice(marketPrice.getAmount(), vintage.getPriceAvailability().getCurrency());
                            }
                        }

                        if (acPrice == null) {
                            // Runs whenever nothing was loaded, even outside market-price mode; a
                            // missing availability or market price throws and is swallowed,
                            // leaving price null so nothing is shown. A zero amount is still
                            // shown.
                            try {
                                final MarketPrice marketPrice = vintage.getPriceAvailability().getMarketPrice();
                                price = marketPrice.getAmount();
                                oldPrice = marketPrice.getDiscounted_from();
                                priceCurrency = vintage.getPriceAvailability().getCurrency();
                                priceType = marketPrice.getType();
                            } catch (Exception ignore) {
                            }
                        }

                        if (price != null) {
                            if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceType)) {
                                viewHolder.fancyPriceView.setVisibility(View.VISIBLE);
                                viewHolder.fancyPriceView.setPrice(price, priceCurrency);
                            } else if (PriceAvailabilityType.ppc.equals(priceType)) {
                                bindPriceLabel(viewHolder, price, true, priceCurrency);
                            }
                            // Strike-through only in cart or discount mode and only when the
                            // earlier price is above the current one. Example: price 20 with
                            // earlier 25 strikes out 25; earlier 18 shows nothing. Merchant mode
                            // alone never strikes out.
                            if ((inCart || showDiscount)
                                    && oldPrice != null && oldPrice > 0f && oldPrice > price) {
                                showStrikethroughPrice(viewHolder.discountedFromText, oldPrice, priceCurrency);
                            }
                        }
                    }

                    // Note area priority: flavor notes or pairings, then a review outside cart
                    // mode, then bindDealOrReview in cart mode, then the no-review row unless the
                    // vintage is highlighted or dismissed.
                    final ReviewBackend review = reviewFor(vintage.getId());
                    if (hasFlavorNotes(vintage.getId())) {
                        if (showFlavorNotes) {
                            viewHolder.flavorContainer.setVisibility(View.VISIBLE);
                            viewHolder.flavorAnimator.setVisibility(View.VISIBLE);
                            // Each note carries its color resource id as tag, which SlideshowStep
                            // reads to retint the icon; the icon starts with the first note's
                            // color.
                            for (FlavorKeywordAndGroup flavor : flavorNotes.get(vintage.getId())) {
                                TextView view = (TextView) View.inflate(viewHolder.itemView.getContext(), R.layout.text_view_flavor_note, null);
                                view.setText(flavor.flavorKeyword.name);
                                view.setTag(flavor.flavorGroup.getColorResourceId());
                                view.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), flavor.flavorGroup.getColorResourceId()));
                                viewHolder.flavorAnimator.addView(view);
                            }
                            viewHolder.flavorIcon.setImageTintList(ContextCompat.getColorStateList(viewHolder.itemView.getContext(),
                                    flavorNotes.get(vintage.getId()).get(0).flavorGroup.getColorResourceId()));
                            viewHolder.flavorIcon.setVisibility(View.VISIBLE);
                        }
                        else if (showPairings) {
                            viewHolder.flavorContainer.setVisibility(View.VISIBLE);
                            viewHolder.pairingsList.setVisibility(View.VISIBLE);
                            FlavorAdapter adapter;
                            // The pairings adapter is created once per list view and reused on
                            // later binds with new items.
                            if (!(viewHolder.pairingsList.getAdapter() instanceof FlavorAdapter)) {
                             adapter = new FlavorAdapter(new ReviewLikeListener(0, this, vintage, viewHolder));
                             viewHolder.pairingsList.setAdapter(adapter);
                            } else {
                                adapter = (FlavorAdapter) viewHolder.pairingsList.getAdapter();
                            }
                            adapter.items = flavorNotes.get(vintage.getId());
                            adapter.notifyDataSetChanged();
                        }
                    } else if (review != null && !inCart) {
                        bindReview(viewHolder, review);
                    } else if (inCart) {
                        bindDealOrReview(vintage, viewHolder);
                    } else if (!iconsByVintage.containsKey(vintage.getId()) && !dismissedVintageIds.contains(vintage.getId())) {
                        viewHolder.noReviewRow.setVisibility(View.VISIBLE);
                    }

                    if (iconsByVintage.containsKey(vintage.getId())) {
                        viewHolder.highlightIcon.setVisibility(View.VISIBLE);
                        viewHolder.highlightIcon.setImageDrawable(AppCompatResources.getDrawable(activity, iconsByVintage.get(vintage.getId(), null).first));
                        viewHolder.highlightText.setText(iconsByVintage.get(vintage.getId(), null).second);
                        viewHolder.highlightText.setVisibility(View.VISIBLE);
                        viewHolder.highlightGroup.setVisibility(View.VISIBLE);
                        // With a highlight, both spacers follow the review name's visibility, so
                        // they collapse when no review was bound.
                        viewHolder.upperSpacer.setVisibility(viewHolder.reviewUserName.getVisibility());
                        viewHolder.lowerSpacer.setVisibility(viewHolder.reviewUserName.getVisibility());
                    }

                    if (showRecommendationTag && SignalManager.getInstance().enabled) {
                        long merchantId = this.merchantId;
                        long vintageId1 = vintage.getId();
                        // Example: merchant 7 and vintage 42 give merchantId7vintageId42. The
                        // unboxing just above needs merchantId non-null.
                        String signalKey = String.format("merchantId%dvintageId%d", merchantId, vintageId1);

                        viewHolder.recommendationTag.setVisibility(View.VISIBLE);
                        if (SignalManager.getInstance().hasPositiveWineSignal(signalKey)) {
                            viewHolder.recommendationTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.super_card_positive_response, 0, 0, 0);
                            viewHolder.recommendationTag.setText(R.string.you_like_this_recommendation);
                            viewHolder.recommendationTag.setBackgroundColor(ContextCompat.getColor(activity, R.color.cash_bright));
                        } else {
                            viewHolder.recommendationTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.super_card_neutral_response, 0, 0, 0);
                            viewHolder.recommendationTag.setText(R.string.do_you_like_this_recommendation);
                            viewHolder.recommendationTag.setBackgroundColor(ContextCompat.getColor(activity, R.color.glass_backdrop));

                            // Only the neutral state gets a click listener, which receives this
                            // key.
                            viewHolder.recommendationTag.setOnClickListener(new SignalsClickListener(this, vintage, signalKey, viewHolder, 0));
                        }
                    } else {
                        viewHolder.recommendationTag.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * ppc selects the online-price label, otherwise the average-price label; the price view and
     * its label group are both shown.
     */
    public static void bindPriceLabel(MarketScreenState viewHolder, float price, boolean ppc, Currency priceCurrency) {
        viewHolder.avgPriceView.setPrice(price, priceCurrency);
        viewHolder.avgPriceView.setVisibility(View.VISIBLE);
        viewHolder.priceLabel.setText(ppc ? R.string.online_price : R.string.avg_price);
        viewHolder.priceLabelGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before the header exists or for a null merchant. The logo loads the medium
     * square variation, cropped and bordered, with the placeholder also used on error; the search
     * hint names the merchant.
     */
    public final void setMerchantHeader(Merchant merchant) {
        if (filterHolder != null) {
            if (merchant != null) {
                if (merchant.getWineImage() != null && merchant.getWineImage().getVariation_medium_square() != null) {
                    final RequestCreator requestCreator = Picasso.get().load(merchant.getWineImage().getVariation_medium_square());
                    requestCreator.placeholder(R.drawable.thumbnail_placeholder_square);
                    requestCreator.error(R.drawable.thumbnail_placeholder_square);
                    requestCreator.fit();
                    requestCreator.centerCrop();
                    requestCreator.transform(PicassoHelper.borderedProfileImageTransformation);
                    requestCreator.into(filterHolder.merchantLogo, null);
                } else {
                    filterHolder.merchantLogo.setImageResource(R.drawable.thumbnail_placeholder_square);
                }

                filterHolder.searchField.setHint(activity.getString(R.string.search_x, merchant.getName()));
            }
        }
    }

    /**
     * One step of the flavour note slideshow: shows the next note, tints the icon with that note's
     * group colour (each note carries its colour resource id as its tag) and comes back 3000 ms
     * later. It stops once the animator has left the window or holds fewer than two notes.
     */
    public static final class SlideshowStep implements Runnable {
        public final ViewAnimator viewAnimator;
        public final ImageView imageView;
        public final Context context;

        public SlideshowStep(ViewAnimator viewAnimator, ImageView imageView, Context context) {
            this.viewAnimator = viewAnimator;
            this.imageView = imageView;
            this.context = context;
        }

        @Override
        public void run() {
            // Returns without reposting, which ends the chain; a later startSlideshow begins a new
            // one.
            if (!viewAnimator.isAttachedToWindow() || viewAnimator.getChildCount() < 2) {
                return;
            }
            viewAnimator.showNext();
            // getCurrentView can be null, and only an Integer tag retints the icon.
            Object tag = viewAnimator.getCurrentView() != null ? viewAnimator.getCurrentView().getTag() : null;
            if (tag instanceof Integer) {
                imageView.setImageTintList(ContextCompat.getColorStateList(context, (Integer) tag));
            }
            viewAnimator.postDelayed(this, 3000L);
        }
    }
}
