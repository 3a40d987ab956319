/*
 * Builds the home feed: a RecyclerView adapter that maps each BandType to one band binder and
 * keeps one BandType per row in items, while each band keeps its own payload list. The constructor
 * registers the binders, plans the band order with buildSectionOrder from stored interaction data
 * or smart-order rows, and shows one loading row. Rows enter through addSection, which updates
 * both lists under the adapter's lock and then the band's lock. Campaign rows are placed by
 * placeCampaigns relative to the shop title, the supercards or the last content position, or
 * appended by flushDeferred once updateLoadingRow removes the loading row. Code that changes rows
 * must notify the view itself, as insertCampaign and the callbacks do.
 */
package app.orders;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.SmartOrder;
import com.soltator.databasemanager.vivinomodels.SmartOrderDao;
import com.soltator.databasemanager.vivinomodels.WineBandInteraction;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MerchandizingConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.util.ViewFinder;
import executors.TaskExecutor;
import e3.InteractionComparator;
import soltator.database.DatabaseHelper;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import org.greenrobot.greendao.query.QueryBuilder;
import app.clubs.binders.BaseMarketBandAdapter;
import app.market.api.AppComponent;
import callback.ResultCallback;
import analytics.Analytics;
import app.market.band.BazookaBand;
import app.market.band.BestFromWishListCard;
import app.market.band.BestPickSuperCard;
import app.market.band.BestsellersBand;
import app.market.band.CampaignCouponBazookaItem;
import app.market.band.CellarBand;
import app.market.band.ComputationalTopListsSection;
import app.market.band.EditorialArticleBand;
import app.market.band.ExploreSomethingNewBand;
import app.market.band.FavoriteRegionalStyleSupercard;
import app.market.band.FeedbackThanksAdapter;
import app.market.band.FriendsFavouritesBand;
import app.market.band.GrapeTasteBand;
import app.market.band.LastScannedCard;
import app.market.band.LoadingBand;
import app.market.band.MerchWineBandBinder;
import app.market.band.MerchandizingWineBand;
import app.market.band.MerchantCard;
import app.market.band.MixedCaseCampaignAdapter;
import app.market.band.MixedCasesSection;
import app.market.band.MlRecommendationSupercard;
import app.market.band.NumberOneWineSupercard;
import app.market.band.OffersSubscribeBinder;
import app.market.band.PreferenceListBinder;
import app.market.band.PreferenceSuggestionsBinder;
import app.market.band.PriceAgentBand;
import app.market.band.PromoOffersBand;
import app.market.band.RatedWinesCard;
import app.market.band.RecommendedBand;
import app.market.band.ReferralBanner;
import app.market.band.RegionItem;
import app.market.band.ShopTitleSection;
import app.market.band.StyleItem;
import app.market.band.SuperCardAdapter;
import app.market.band.TakeoverExploreBand;
import app.market.band.TastePreferenceBand;
import app.market.band.ToplistSupercard;
import app.market.band.TopBandBinder;
import app.market.band.WeSearchBand;
import app.market.band.WishlistBand;
import app.market.band.IxdaTixBanner;
import app.market.band.WorthTastingAgainBand;
import app.market.band.WorthTastingAgainSection;
import com.badoo.mobile.util.WeakHandler;
import on.BandType;
import actions.ClickActionResolver;
import u1.RecencyComparator;
import app.ui2.ExperimentSettings;
import app.ui2.SmartOrderWeights;

/**
 * As a ResultCallback, a success queues a PendingTask on the scheduler and an error is ignored.
 */
public final class HomeFeedAdapter
extends EnumMapBindAdapter
implements ResultCallback {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Band requested by the caller; buildSectionOrder moves it to the front of the planned order.
     */
    public final BandType initialSection;
    /**
     * Campaigns held back until loading ends; updateLoadingRow hands them to flushDeferred, which
     * appends them after the last row and empties this list.
     */
    public final ArrayList<MerchandizingCampaign> deferredCampaigns;
    /**
     * Set by RelocateCallback after its first insert of the add-more-from-merchant row; while
     * true, each later relocation removes the old row before inserting the new one.
     */
    public boolean hasInserted;
    /**
     * Handler bound to the main looper; SectionCallback posts its load results here so they are
     * handled on the UI thread.
     */
    public final WeakHandler mainHandler;
    /**
     * Set in onAttachedToRecyclerView and null before that; InsertCallback drops loaded data while
     * it is null, and RelocateCallback scrolls it.
     */
    public RecyclerView recyclerView;
    /**
     * Runs the tasks queued by scheduleRefresh and onSuccess.
     */
    public TaskExecutor scheduler;
    /**
     * This field and the next four, plus worthTastingAgainBand, are the supercards whose items
     * findPositionByKey searches.
     */
    public final FavoriteRegionalStyleSupercard favoriteRegionalStyleCard;
    public final MlRecommendationSupercard mlRecommendationCard;
    public final BestPickSuperCard bestPickCard;
    public final ToplistSupercard toplistCard;
    public final NumberOneWineSupercard numberOneWineCard;
    public final MixedCasesSection mixedCases;
    public final BestFromWishListCard editorsNotesSection;
    public final WorthTastingAgainBand worthTastingAgainBand;
    /**
     * One BandType per adapter row, read by getEnumFromPosition; each band's payloads sit in that
     * band's own items list in the order they were added. Guarded by this adapter's lock.
     */
    public final ArrayList<BandType> items;
    /**
     * App settings: the editors_notes value picks the supercard layout, and the smart-order value
     * decides both how buildSectionOrder ranks bands and how placeCampaigns places campaigns.
     */
    public final ExperimentSettings featureFlags;
    public final IxdaTixBanner ixdaTixBanner;
    public final ReferralBanner referralBanner;
    public final TakeoverExploreBand takeOverExplore;
    /** The bands that a change of the user's wine position resets (see dispatch3.DispatchTask). */
    public final MerchandizingWineBand featuredSection;
    public final PromoOffersBand offersSection;
    public final BestsellersBand popularSection;
    public final ComputationalTopListsSection topRatedSection;
    public final ExploreSomethingNewBand newArrivalsSection;
    public final RecommendedBand recommendedSection;
    /**
     * Result of buildSectionOrder; updateLoadingRow keeps the loading row while this list has
     * entries and ends loading once it is empty.
     */
    public ArrayList<BandType> sectionOrder;

    /**
     * Registers one binder per BandType, plans the section order and leaves exactly one LOADING
     * row. Every type later passed to addSection needs a binder registered here that is a
     * BaseMarketBandAdapter, or the cast or the lock in addSection fails.
     */
    public HomeFeedAdapter(FragmentActivity activity, BandType section) {
        this.mainHandler = new WeakHandler(Looper.getMainLooper());
        this.items = new ArrayList(20);
        this.deferredCampaigns = new ArrayList<MerchandizingCampaign>(10);
        // Stable ids let the RecyclerView track rows across inserts and removals; getItemId
        // derives them from the view type and the row's index within its band.
        this.setHasStableIds(true);
        // These supercard statics are shared by every adapter instance; resetting them here keeps
        // a new feed from showing entries cached by an earlier one.
        SuperCardAdapter.countryManager = null;
        SuperCardAdapter.superCardCache.clear();
        SuperCardAdapter.reviewCache.clear();
        this.featureFlags = ((AppComponent) ViewFinder.findComponent(CoreApplication.instance, AppComponent.class)).getSettings();
        this.scheduler = new TaskExecutor();
        this.initialSection = section;
        this.putBinder(BandType.LOADING, new LoadingBand(this, this));
        this.ixdaTixBanner = new IxdaTixBanner(this, activity);
        this.putBinder(BandType.WINE_CLUB_BANNER, this.ixdaTixBanner);
        this.referralBanner = new ReferralBanner(this, activity);
        this.putBinder(BandType.REFERRAL_BANNER, this.referralBanner);
        BazookaBand bazookaAdapter = new BazookaBand(this, activity);
        this.putBinder(BandType.BAZOOKA, bazookaAdapter);
        TopBandBinder topBandBinder = new TopBandBinder(this, activity);
        this.putBinder(BandType.TOP_BAND, topBandBinder);
        MixedCaseCampaignAdapter caseAdapter = new MixedCaseCampaignAdapter(this, activity);
        this.putBinder(BandType.MERCHANDIZING_MIXED_CASE, caseAdapter);
        ShopTitleSection titleSection = new ShopTitleSection(this);
        this.putBinder(BandType.SHOP_TITLE, titleSection);
        this.mixedCases = new MixedCasesSection(this, activity);
        this.putBinder(BandType.MIXED_CASES, this.mixedCases);
        EditorialArticleBand articleBand = new EditorialArticleBand(this, activity);
        this.putBinder(BandType.EDITORIAL_ARTICLE, articleBand);
        CampaignCouponBazookaItem couponBazookaBand = new CampaignCouponBazookaItem(this);
        this.putBinder(BandType.CAMPAIGN_COUPON_BAZOOKA, couponBazookaBand);
        // When the editors_notes value is "off", the six supercard binders below are built with
        // useListView true; any other value, including null, gives false.
        String listDisplayMode = this.featureFlags.getString("editors_notes");
        boolean useListView = "off".equals(listDisplayMode);
        this.editorsNotesSection = new BestFromWishListCard(this, activity, useListView);
        // Supercards register under the type they report themselves rather than a fixed BandType
        // constant.
        this.putBinder((Enum)this.editorsNotesSection.getBandSection(), this.editorsNotesSection);
        this.worthTastingAgainBand = new WorthTastingAgainBand(this, activity, useListView);
        this.putBinder((Enum)this.worthTastingAgainBand.getBandSection(), this.worthTastingAgainBand);
        this.favoriteRegionalStyleCard = new FavoriteRegionalStyleSupercard(this, activity, useListView);
        this.putBinder((Enum)this.favoriteRegionalStyleCard.getBandSection(), this.favoriteRegionalStyleCard);
        this.mlRecommendationCard = new MlRecommendationSupercard(this, activity, useListView);
        this.putBinder((Enum)this.mlRecommendationCard.getBandSection(), this.mlRecommendationCard);
        this.bestPickCard = new BestPickSuperCard(this, activity, useListView);
        this.putBinder((Enum)this.bestPickCard.getBandSection(), this.bestPickCard);
        this.toplistCard = new ToplistSupercard(this, activity, useListView);
        this.putBinder((Enum)this.toplistCard.getBandSection(), this.toplistCard);
        this.numberOneWineCard = new NumberOneWineSupercard(this, activity, useListView);
        this.putBinder((Enum)this.numberOneWineCard.getBandSection(), this.numberOneWineCard);
        CellarBand adapter = new CellarBand(this, activity);
        this.putBinder(BandType.CELLAR, adapter);
        ComputationalTopListsSection topLists = new ComputationalTopListsSection(this, activity);
        this.putBinder(BandType.COMPUTATIONAL_TOP_LISTS, topLists);
        this.topRatedSection = topLists;
        LastScannedCard scannedCard = new LastScannedCard(this, activity);
        this.putBinder(BandType.SIMILAR_WINES_FOR_THE_LAST_WINE_SCANNED, scannedCard);
        RecommendedBand recommendationsBand = new RecommendedBand(this, activity);
        this.putBinder(BandType.RECOMMENDED_FOR_YOU, recommendationsBand);
        this.recommendedSection = recommendationsBand;
        PromoOffersBand promoBand = new PromoOffersBand(this, activity);
        this.putBinder(BandType.HANDPICKED_SOLTATOR_OFFERS, promoBand);
        this.offersSection = promoBand;
        WishlistBand wishlistBand = new WishlistBand(this, activity);
        this.putBinder(BandType.WINES_FROM_YOUR_WISH_LIST, wishlistBand);
        RatedWinesCard ratedSimilarBand = new RatedWinesCard(this, activity);
        this.putBinder(BandType.SIMILAR_WINES_FOR_THE_LAST_WINE_RATED_4_STARS, ratedSimilarBand);
        WorthTastingAgainSection worthTastingBand = new WorthTastingAgainSection(this, activity);
        this.putBinder(BandType.WORTH_TASTING_AGAIN, worthTastingBand);
        FriendsFavouritesBand friendsBand = new FriendsFavouritesBand(this, activity);
        this.putBinder(BandType.FRIENDS_FAVORITES, friendsBand);
        BestsellersBand bestsellersBand = new BestsellersBand(this, activity);
        this.putBinder(BandType.BESTSELLERS, bestsellersBand);
        this.popularSection = bestsellersBand;
        OffersSubscribeBinder offersSubscribeBinder = new OffersSubscribeBinder(this);
        this.putBinder(BandType.OFFERS_SUBSCRIBE, offersSubscribeBinder);
        TastePreferenceBand styleBand = new StyleItem(this, activity);
        this.putBinder(styleBand.getBandSection(), styleBand);
        TastePreferenceBand grapeBand = new GrapeTasteBand(this, activity);
        this.putBinder(grapeBand.getBandSection(), grapeBand);
        TastePreferenceBand regionBand = new RegionItem(this, activity);
        this.putBinder(regionBand.getBandSection(), regionBand);
        PreferenceListBinder preferenceBand = new PreferenceListBinder(this, activity);
        this.putBinder(BandType.PREFERENCE_LIST, preferenceBand);
        PreferenceSuggestionsBinder suggestionBinder = new PreferenceSuggestionsBinder(this, activity);
        this.putBinder(BandType.PREFERENCE_SUGGESTIONS, suggestionBinder);
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.APP_LAUNCH;
        ExploreSomethingNewBand newBand = new ExploreSomethingNewBand(this, activity);
        this.putBinder(BandType.EXPLORE_SOMETHING_NEW, newBand);
        this.newArrivalsSection = newBand;
        PriceAgentBand priceSection = new PriceAgentBand(this, activity);
        this.putBinder(BandType.PRICE_AGENT_TOP_LIST, priceSection);
        WeSearchBand searchSection = new WeSearchBand(this);
        // The search band fills the LAST_CARD slot, which both branches of buildSectionOrder put
        // at the end of the order.
        this.putBinder(BandType.LAST_CARD, searchSection);
        this.takeOverExplore = new TakeoverExploreBand(this, activity);
        this.putBinder(BandType.TAKE_OVER_EXPLORE, this.takeOverExplore);
        MerchandizingWineBand merchBandHead = new MerchandizingWineBand(this, activity);
        this.putBinder(BandType.EXPLORE, merchBandHead);
        this.featuredSection = merchBandHead;
        MerchWineBandBinder vintageBand = new MerchWineBandBinder(this, activity);
        this.putBinder(BandType.VINTAGE_LIST, vintageBand);
        FeedbackThanksAdapter feedbackBand = new FeedbackThanksAdapter(this);
        this.putBinder(BandType.THANKS_FOR_YOUR_FEEDBACK, feedbackBand);
        MerchantCard relocationSection = new MerchantCard(this, activity);
        this.putBinder(BandType.ADD_MORE_FROM_MERCHANT, relocationSection);
        // Reads the database on the calling thread, so constructing the adapter does blocking I/O.
        this.sectionOrder = this.buildSectionOrder(section);
        synchronized (this) {
            // getItemCount() is 0 at this point, so the loading row becomes row 0 with a null
            // payload; later content is inserted above it through getLastContentPosition.
            this.addSection(this.getItemCount(), BandType.LOADING, null);
        }
    }

    /**
     * Returns the planned band order. When the smart-order check passes, bands are ranked from
     * stored WineBandInteraction rows; otherwise from SmartOrder rows. Both branches move section
     * (when non-null) to the front, then put OFFERS_SUBSCRIBE directly after the handpicked offers
     * band, and end with LAST_CARD.
     */
    public final ArrayList<BandType> buildSectionOrder(BandType section) {
        ArrayList<BandType> shuffleOrderList;
        // The same check on the smart-order setting also chooses the placement mode in
        // placeCampaigns.
        if (ClickActionResolver.isEnabled( 1,  SmartOrderWeights.readSmartOrderSetting(this.featureFlags))) {
            // Starts from every BandType in declaration order, minus the ten types removed below.
            shuffleOrderList = new ArrayList<BandType>(Arrays.asList(BandType.values()));
            shuffleOrderList.remove(BandType.LOADING);
            shuffleOrderList.remove(BandType.TOP_BAND);
            shuffleOrderList.remove(BandType.EXPLORE);
            shuffleOrderList.remove(BandType.BAZOOKA);
            shuffleOrderList.remove(BandType.VINTAGE_LIST);
            shuffleOrderList.remove(BandType.MERCHANDIZING_MIXED_CASE);
            shuffleOrderList.remove(BandType.WINE_CLUB_BANNER);
            shuffleOrderList.remove(BandType.REFERRAL_BANNER);
            shuffleOrderList.remove(BandType.TAKE_OVER_EXPLORE);
            shuffleOrderList.remove(BandType.ADD_MORE_FROM_MERCHANT);
            // Collects ranked bands in this order: a top-weighted interaction band, a random band
            // no interaction names, the other interaction bands by recency, then the unranked
            // default bands.
            ArrayList<BandType> catsAtTop = new ArrayList<BandType>();
            BandType topCategory = null;
            List<WineBandInteraction> interactions = DatabaseHelper.getDaoSession().getWineBandInteractionDao().loadAll();
            if (!interactions.isEmpty()) {
                // After the sort, the loop keeps only the leading run of equal weights and
                // shuffles it, so a tie for first place is broken at random: if the sorted list
                // starts with two equal weights followed by a different one, those two are kept
                // and one is picked.
                interactions.sort(new InteractionComparator(7));
                ArrayList<WineBandInteraction> topInteractions = new ArrayList<WineBandInteraction>();
                for (WineBandInteraction interaction : interactions) {
                    if (!topInteractions.isEmpty() && topInteractions.get(0).getWeight() != interaction.getWeight()) break;
                    topInteractions.add(interaction);
                }
                Collections.shuffle(topInteractions);
                // A view type name that is not a BandType gives null, and then no top band is
                // added.
                topCategory = bandTypeOf(topInteractions.get(0).getViewType());
            }
            if (topCategory != null) {
                catsAtTop.add(topCategory);
            }
            // Picks, at random, a default band that no stored interaction names and places it
            // right after the top band; names that do not map to a BandType remove nothing.
            ArrayList<BandType> fillerCategories = HomeFeedAdapter.defaultShuffleSections();
            interactions = DatabaseHelper.getDaoSession().getWineBandInteractionDao().loadAll();
            if (!interactions.isEmpty()) {
                for (WineBandInteraction interaction : interactions) {
                    fillerCategories.remove(bandTypeOf(interaction.getViewType()));
                }
            }
            BandType randomCategory = null;
            if (!fillerCategories.isEmpty()) {
                Collections.shuffle(fillerCategories);
                randomCategory = fillerCategories.get(0);
            }
            if (randomCategory != null) {
                catsAtTop.add(randomCategory);
            }
            ArrayList<BandType> recencyOrder = new ArrayList<BandType>();
            interactions = DatabaseHelper.getDaoSession().getWineBandInteractionDao().loadAll();
            if (!interactions.isEmpty()) {
                // The remaining interaction bands follow in RecencyComparator order, skipping
                // unknown names and bands already ranked.
                Collections.sort(interactions, new RecencyComparator(7));
                for (WineBandInteraction interaction : interactions) {
                    BandType type = bandTypeOf(interaction.getViewType());
                    if (type == null || catsAtTop.contains(type)) continue;
                    recencyOrder.add(type);
                }
            }
            catsAtTop.addAll(recencyOrder);
            // Default bands not yet ranked go last, in defaultShuffleSections order.
            fillerCategories = HomeFeedAdapter.defaultShuffleSections();
            fillerCategories.removeAll(catsAtTop);
            catsAtTop.addAll(fillerCategories);
            // Ranked bands are moved behind every other remaining type, which keep declaration
            // order: with types A, B, C and ranking [B], the result is A, C, B.
            shuffleOrderList.removeAll(catsAtTop);
            shuffleOrderList.addAll(catsAtTop);
            if (section != null) {
                shuffleOrderList.remove(section);
                shuffleOrderList.add(0, section);
            }
            shuffleOrderList.remove(BandType.OFFERS_SUBSCRIBE);
            // indexOf is taken after the removal, so the offset matches the shortened list:
            // handpicked offers at 4 puts OFFERS_SUBSCRIBE at 5, and an absent handpicked band
            // (index -1) puts it at 0.
            shuffleOrderList.add(shuffleOrderList.indexOf(BandType.HANDPICKED_SOLTATOR_OFFERS) + 1, BandType.OFFERS_SUBSCRIBE);
            shuffleOrderList.remove(BandType.LAST_CARD);
            shuffleOrderList.add(BandType.LAST_CARD);
            return shuffleOrderList;
        }
        // SmartOrder rows come back sorted by weight and then by latest interaction, both highest
        // first, with ascending id breaking any remaining tie.
        shuffleOrderList = new ArrayList<BandType>();
        QueryBuilder<SmartOrder> smartOrderQuery = DatabaseHelper.getDaoSession().getSmartOrderDao().queryBuilder();
        smartOrderQuery.orderDesc(SmartOrderDao.Properties.Weight, SmartOrderDao.Properties.InteractionDate);
        smartOrderQuery.orderAsc(SmartOrderDao.Properties.Id);
        List<SmartOrder> smartOrders = smartOrderQuery.list();
        if (smartOrders != null && !smartOrders.isEmpty()) {
            SmartOrder topOrder = smartOrders.get(0);
            Date date = topOrder.getInteractionDate();
            long now = System.currentTimeMillis();
            long sessionStart = CoreApplication.sessionStart;
            // Whole days since the current session started; 86400000 is the number of milliseconds
            // in a day.
            long daysSinceSession = (now - sessionStart) / 86400000L;
            // The top row is stale when its last interaction came before the current session and
            // the session began at least 7 days ago; a null date never counts as stale.
            boolean isStale = date != null && date.getTime() < CoreApplication.sessionStart && daysSinceSession >= 7L;
            if (isStale) {
                // Demotes the stale row: weight minus 1, interaction date set to now, saved, then
                // moved to second place. Weights 10, 8, 5 become the order 8, 9, 5; a lone row
                // stays where it is.
                topOrder.setWeight(topOrder.getWeight() - 1.0f);
                topOrder.setInteractionDate(new Date());
                topOrder.update();
                smartOrders.remove(topOrder);
                if (smartOrders.isEmpty()) {
                    smartOrders.add(topOrder);
                } else {
                    smartOrders.add(1, topOrder);
                }
            }
        }
        for (SmartOrder smartOrder : smartOrders) {
            shuffleOrderList.add(smartOrder.getType());
        }
        // SHOP_TITLE leads, ahead of all smart-order types, unless section is then moved in front
        // of it.
        shuffleOrderList.add(0, BandType.SHOP_TITLE);
        if (section != null) {
            shuffleOrderList.remove(section);
            shuffleOrderList.add(0, section);
        }
        shuffleOrderList.remove(BandType.OFFERS_SUBSCRIBE);
        shuffleOrderList.add(shuffleOrderList.indexOf(BandType.HANDPICKED_SOLTATOR_OFFERS) + 1, BandType.OFFERS_SUBSCRIBE);
        shuffleOrderList.add(BandType.LAST_CARD);
        return shuffleOrderList;
    }

    /**
     * Builds a new mutable list of the 14 default bands on each call, so callers may remove from
     * it or shuffle it without affecting other callers.
     */
    public static ArrayList<BandType> defaultShuffleSections() {
        return new ArrayList<BandType>(Arrays.asList(new BandType[]{BandType.SIMILAR_WINES_FOR_THE_LAST_WINE_SCANNED, BandType.COMPUTATIONAL_TOP_LISTS, BandType.WINES_FROM_YOUR_WISH_LIST, BandType.SIMILAR_WINES_FOR_THE_LAST_WINE_RATED_4_STARS, BandType.WORTH_TASTING_AGAIN, BandType.FRIENDS_FAVORITES, BandType.STYLE_TASTE_PREFERENCE, BandType.GRAPE_TASTE_PREFERENCE, BandType.REGION_TASTE_PREFERENCE, BandType.EXPLORE_SOMETHING_NEW, BandType.PRICE_AGENT_TOP_LIST, BandType.BESTSELLERS, BandType.EDITORIAL_TOP_LISTS, BandType.HANDPICKED_SOLTATOR_OFFERS}));
    }

    /**
     * Smallest index in the list of any BandType.superCardTypes() entry, or -1 when none is
     * present; supercards at 3 and 6 give 3. placeCampaigns passes the row list, so the result is
     * a row position.
     */
    public static int firstIndexInOrder(ArrayList<BandType> sectionOrder) {
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (BandType section : (ArrayList<BandType>) BandType.superCardTypes()) {
            int idx = sectionOrder.indexOf(section);
            if (idx == -1) continue;
            indices.add(idx);
        }
        if (!indices.isEmpty()) {
            return (Integer)Collections.min(indices);
        }
        return -1;
    }

    /**
     * Same scan as firstIndexInOrder but returns the largest index, 6 for supercards at 3 and 6.
     */
    public static int lastIndexInOrder(ArrayList<BandType> sectionOrder) {
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (BandType section : (ArrayList<BandType>) BandType.superCardTypes()) {
            int idx = sectionOrder.indexOf(section);
            if (idx == -1) continue;
            indices.add(idx);
        }
        if (!indices.isEmpty()) {
            return (Integer)Collections.max(indices);
        }
        return -1;
    }

    /**
     * Position where new content goes: the index of a trailing LOADING row, so inserts land above
     * it, otherwise the row count. For example, 5 rows ending in LOADING give 4. An empty list
     * makes getEnumFromPosition(-1) throw, which is caught and yields 0.
     */
    public final int getLastContentPosition() {
        // Holding the lock keeps the row count and the last-row check consistent with concurrent
        // addSection calls.
        synchronized (this) {
            try {
                if (BandType.LOADING.equals(this.getEnumFromPosition(this.getItemCount() - 1))) {
                    return this.getItemCount() - 1;
                }
            }
            catch (Exception exception) {}
            return this.getItemCount();
        }
    }

    /**
     * Finds the adapter position of the supercard item whose id equals sectionId, checking cards
     * in the listed order, and returns -1 when nothing matches. A match that getPosition
     * cannot place ends the search in that card only.
     */
    public final int findPositionByKey(String sectionId) {
        synchronized (this) {
            ArrayList<SuperCardAdapter> superCards = new ArrayList<SuperCardAdapter>(6);
            superCards.add(this.worthTastingAgainBand);
            superCards.add(this.favoriteRegionalStyleCard);
            superCards.add(this.mlRecommendationCard);
            superCards.add(this.bestPickCard);
            superCards.add(this.toplistCard);
            superCards.add(this.numberOneWineCard);
            for (SuperCardAdapter superCard : superCards) {
                if (superCard == null) continue;
                ArrayList superCardItems;
                // Only the list reference is read under the card's lock; the scan below runs
                // without holding it.
                synchronized (superCard) {
                    superCardItems = superCard.items;
                }
                for (int itemIndex = 0; itemIndex < superCardItems.size(); ++itemIndex) {
                    if (!((SuperCardAdapter.SuperCardItem)superCardItems.get(itemIndex)).id.equals(sectionId)) continue;
                    // getPosition turns the card and the item's index within it into an adapter
                    // row.
                    int absolutePos = this.getPosition(superCard, itemIndex);
                    if (absolutePos != -1) {
                        return absolutePos;
                    }
                    break;
                }
            }
        }
        return -1;
    }

    /**
     * Appends each campaign as a new last row, in list order, then clears the given list; an empty
     * list changes nothing. insertCampaign notifies each insert.
     */
    public final synchronized void flushDeferred(List<MerchandizingCampaign> campaigns) {
        if (!campaigns.isEmpty()) {
            for (MerchandizingCampaign camp : campaigns) {
                this.insertCampaign(this.getItemCount(), camp);
            }
            campaigns.clear();
        }
    }

    /**
     * Tries to place each campaign and removes it from the list once inserted; a campaign whose
     * spot is not yet available stays in the list for a later call.
     */
    public final synchronized void placeCampaigns(ArrayList<MerchandizingCampaign> remainingCampaigns) {
        Iterator<MerchandizingCampaign> iter = remainingCampaigns.iterator();
        while (iter.hasNext()) {
            boolean placed;
            MerchandizingCampaign campaign = iter.next();
            // With the smart-order check passing, each campaign uses its configured section;
            // otherwise every campaign is treated as TOP. A campaign with no location is skipped
            // and kept.
            MerchandizingConfig.Section placementSection = ClickActionResolver.isEnabled( 1,  SmartOrderWeights.readSmartOrderSetting(this.featureFlags)) ? (campaign.config.location != null ? campaign.config.location.getSection() : null) : MerchandizingConfig.Section.TOP;
            if (campaign.config.location == null || placementSection == null) continue;
            switch (placementSection) {
                case ABOVE_SUPERCARDS: {
                    int shopTitleIdx = this.items.indexOf(BandType.SHOP_TITLE);
                    if (shopTitleIdx == -1) break;
                    // Clamps the configured index to the range 0 through the shop-title row, so
                    // the campaign lands at or above the shop title: shop title at 2 with index 5
                    // gives 2. Without a shop-title row the campaign waits.
                    int campPos = Math.max(0, Math.min(shopTitleIdx, campaign.config.location.index));
                    this.insertCampaign(campPos, campaign);
                    iter.remove();
                    break;
                }
                case TOP: {
                    int lastPos = this.getLastContentPosition();
                    placed = false;
                    // Inserts at the configured index only once that index is no deeper than the
                    // last content position: 4 rows ending in LOADING give a limit of 3, so index
                    // 5 waits.
                    if (campaign.config.location.index <= lastPos) {
                        placed = true;
                    }
                    if (!placed) break;
                    this.insertCampaign(campaign.config.location.index, campaign);
                    iter.remove();
                    break;
                }
                case BELOW_SUPERCARDS: {
                    int lastSectionIdx = HomeFeedAdapter.lastIndexInOrder(this.items);
                    if (lastSectionIdx == -1) break;
                    // Counts from just past the last supercard; for example, a last supercard at 6
                    // and index 0 give 7. Positions past the last content position wait until there
                    // are more rows.
                    int campPos = lastSectionIdx + campaign.config.location.index + 1;
                    if (campPos > this.getLastContentPosition()) break;
                    this.insertCampaign(campPos, campaign);
                    iter.remove();
                    break;
                }
                case IN_SUPERCARDS: {
                    int firstSectionIdx = HomeFeedAdapter.firstIndexInOrder(this.items);
                    if (firstSectionIdx == -1) break;
                    // Offsets from the first supercard row but caps the result at one past the
                    // last: supercards at rows 3 to 6 with index 10 give min(13, 7) = 7.
                    int campPos = Math.min(firstSectionIdx + campaign.config.location.index, HomeFeedAdapter.lastIndexInOrder(this.items) + 1);
                    this.insertCampaign(campPos, campaign);
                    iter.remove();
                }
            }
        }
    }

    /**
     * The band type a recorded interaction names (the recorder stores BandType names); null for a
     * missing or unknown name.
     */
    public static BandType bandTypeOf(String name) {
        if (name == null) {
            return null;
        }
        try {
            return BandType.valueOf(name);
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }

    /**
     * Adds one row under the band the campaign type maps to (CASE to MERCHANDIZING_MIXED_CASE,
     * EXPLORE_BAND to EXPLORE, VINTAGES_LIST_BAND to VINTAGE_LIST, ARTICLE to EDITORIAL_ARTICLE),
     * with the campaign as payload, then notifies the insert. A null type returns before any
     * change.
     */
    public final void insertCampaign(int position, MerchandizingCampaign campaign) {
        if (campaign.getType() == null) {
            return;
        }
        switch (campaign.getType()) {
            case BAZOOKA: {
                this.addSection(position, BandType.BAZOOKA, campaign);
                break;
            }
            case CAMPAIGN_COUPON_BAZOOKA: {
                this.addSection(position, BandType.CAMPAIGN_COUPON_BAZOOKA, campaign);
                break;
            }
            case CASE: {
                this.addSection(position, BandType.MERCHANDIZING_MIXED_CASE, campaign);
                break;
            }
            case EXPLORE_BAND: {
                this.addSection(position, BandType.EXPLORE, campaign);
                break;
            }
            case VINTAGES_LIST_BAND: {
                this.addSection(position, BandType.VINTAGE_LIST, campaign);
                break;
            }
            case ARTICLE: {
                this.addSection(position, BandType.EDITORIAL_ARTICLE, campaign);
            }
        }
        this.notifyItemInserted(position);
    }

    /**
     * Queues a ResponseCallbackRunnable for the band at position unless loadAll is set or position
     * lies outside 1 through the last content position; row 0 is never refreshed here.
     */
    public final synchronized void scheduleRefresh(boolean loadAll, BaseMarketBandAdapter section, int position) {
        if (loadAll || position <= 0 || position > this.getLastContentPosition()) {
            return;
        }
        this.scheduler.execute(new ResponseCallbackRunnable(position, this, section));
    }

    /**
     * While sectionOrder has entries, rebinds the last row (the loading row), ignoring any error
     * from the notify. Once it is empty, removes that last row and appends the deferred campaigns
     * after the remaining rows.
     */
    public final void updateLoadingRow() {
        if (!this.sectionOrder.isEmpty()) {
            try {
                this.notifyItemChanged(this.getItemCount() - 1);
            }
            catch (Exception exception) {}
        } else {
            int tail = this.getItemCount() - 1;
            synchronized (this) {
                try {
                    // Only the row list loses the entry; a failed removal, as on an empty list, is
                    // swallowed.
                    this.items.remove(tail);
                }
                catch (Exception exception) {}
            }
            this.notifyItemRemoved(tail);
            this.flushDeferred(this.deferredCampaigns);
        }
    }

    @Override
    public final synchronized int getItemCount() {
        return this.items.size();
    }

    @Override
    public final synchronized long getItemId(int position) {
        // Combines the view type with the row's index within its band: view type 3 and the band's
        // second row (index 1) give 301. Ids stay distinct only while each band has fewer than 100
        // rows.
        return this.getItemViewType(position) * 100 + this.getBinderPosition(position);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView view) {
        // Stored for InsertCallback and RelocateCallback, which post to this view and scroll it.
        this.recyclerView = view;
    }

    @Override
    public final Enum getEnumFromOrdinal(int index) {
        // View types are BandType ordinals; this decodes one back to its constant.
        return BandType.values()[index];
    }

    @Override
    public final Enum getEnumFromPosition(int index) {
        synchronized (this) {
            return (Enum)this.items.get(index);
        }
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onSuccess() {
        // A success queues a PendingTask on the scheduler instead of doing the work on the
        // caller's thread.
        this.scheduler.execute(new PendingTask(this, 0));
    }

    /**
     * Inserts the row type at position and appends the payload to that band's list, locking the
     * adapter first and then the band, the same order findPositionByKey and clearSections use. It
     * does not notify the view. A position outside the row range throws before the band's list
     * changes.
     */
    public final synchronized <T> void addSection(int position, BandType section, T object) {
        this.items.add(position, section);
        BaseMarketBandAdapter band = (BaseMarketBandAdapter)this.getDataBinder(section);
        synchronized (band) {
            band.items.add(object);
        }
    }

    /**
     * Empties the row list and every registered band's payload list so the two stay in step; no
     * change is notified here. Every registered binder must be a BaseMarketBandAdapter.
     */
    public final synchronized void clearSections() {
        this.items.clear();
        for (DataBinder section : (Collection<DataBinder>) this.mBinderMap.values()) {
            BaseMarketBandAdapter band = (BaseMarketBandAdapter)section;
            synchronized (band) {
                band.items.clear();
            }
        }
    }
}
