/*
 * Base for market bands that show vintages of one wine style found through an explore query.
 * loadStyleBands shuffles the candidate style ids and derives a price window from the user's
 * recent reviews or matched label scans. It tries each style in turn until an ExploreVintagesJob
 * returns vintages, then looks up a related style the user likes, builds a VintageListAdapter2 and
 * hands a StyleBand to the callback. onBindViewHolder later attaches that adapter to the card's
 * list. Subclasses supply the title format, search source and prepareBand hook, and each instance
 * draws its background from a static pool of landscape drawables.
 */
package app.market.band;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyleRelatedDao;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import analytics.Analytics;
import app.adapters.VintageListAdapter2;
import app.campaign.CardBinder;
import app.clubs.binders.BandScrollListener;
import app.clubs.binders.BaseMarketBandAdapter;
import app.clubs.binders.MarketBandBase;
import app.jobs.ExploreVintagesJob;
import app.ui.AppHelpers;
import on.BandType;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.ui2.SearchSource;
import user.util.ReviewHelper;
import soltator.database.DatabaseHelper;

/**
 * Includes framework for bands that are based on explore query
 * Sub-classes should implement querying
 */
public abstract class MarketBand extends MarketBandBase {

    /**
     * Holds the landscape drawables not yet handed out in the current round; every MarketBand
     * instance shares this pool.
     */
    public static ArrayList<Integer> landscapeIds;

    public final FragmentActivity activity;
    /**
     * This analytics event is passed to every adapter that loadStyleBands builds.
     */
    public final Analytics.AnalyticsEvent band = Analytics.AnalyticsEvent.MARKET_ACTION_BAND;

    /**
     * Picked once at construction, so a band keeps the same background across rebinds.
     */
    public final int landscapeId;
    /**
     * Overwritten for each style tried in loadStyleBands. After a successful load it names the
     * style that was loaded, and getTitle formats it.
     */
    public String styleName;
    /**
     * Set only when the liked-style query finds a row. Only ExploreSomethingNewBand shows it, in
     * the subtitle.
     */
    public String likedStyleName;

    public MarketBand(EnumMapBindAdapter chapterAdapter, FragmentActivity activity) {
        super(chapterAdapter);
        this.activity = activity;
        landscapeId = pickLandscapeId();
    }


    @Override
    public final String getTitle() {
        return formatTitle(styleName);
    }

    @Override
    public final String getSubtitle() {
        if (this instanceof ExploreSomethingNewBand && !TextUtils.isEmpty(likedStyleName)) {
            return activity.getString(R.string.because_you_like_wine, likedStyleName);
        } else {
            return null;
        }
    }

    public abstract String formatTitle(String styleName);

    public abstract SearchSource getSource();

    public abstract void prepareBand();

    /**
     * A subclass that returns a URL gets it parsed as the background image; the default null makes
     * getBackgroundImage return null.
     */
    public String getLinkUrl() {
        return null;
    }

    /**
     * Draws without repeats until the pool runs out, so with five ids, five consecutive bands get
     * five different landscapes. When a draw empties the pool, the pool is refilled and the id
     * just drawn is removed. The next round then starts with four ids, and the next band never
     * repeats the previous one.
     */
    public int pickLandscapeId() {
        loadLandscapeIds();

        int randomIndex = new Random().nextInt(landscapeIds.size());
        int id = landscapeIds.get(randomIndex);
        // This call removes by index because it uses the int overload; the removal below casts to
        // Integer so that it removes by value instead.
        landscapeIds.remove(randomIndex);

        if (landscapeIds.isEmpty()) {
            loadLandscapeIds();
            landscapeIds.remove((Integer) id);
        }

        return id;
    }

    @Override
    public final int getBackgroundResource() {
        return landscapeId;
    }

    @Override
    public final Uri getBackgroundImage() {
        return getLinkUrl() != null ? Uri.parse(getLinkUrl()) : null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardBinder.CardViewHolder viewHolder = (CardBinder.CardViewHolder) holder;
        // Each item is a StyleBand produced by loadStyleBands.
        StyleBand styleBand = (StyleBand) getItem(position);

        viewHolder.recyclerView.setAdapter(styleBand.adapter);
        VintageListAdapter2 vintageListAdapter = styleBand.adapter;

        List<Vintage> vintages = vintageListAdapter.getVintages();

        BandScrollListener scrollListener = new BandScrollListener(this, vintageListAdapter, vintages);

        viewHolder.recyclerView.addOnScrollListener(scrollListener);

        BaseMarketBandAdapter.splitByPriceAvailability(0, 3, vintageListAdapter, vintages, null);
        logBandShown(getSelectedIndex(), "Style_id", styleBand.styleId,
                "Layout", "Perfect Bottles");
    }


    public static void loadLandscapeIds() {
        // Creates the list on first use and refills it only when it is empty, so calling this on a
        // partly used pool leaves the pool unchanged.
        if (landscapeIds == null) {
            landscapeIds = new ArrayList<>();
        }

        if (landscapeIds.isEmpty()) {
            landscapeIds.add(R.drawable.landscape_1);
            landscapeIds.add(R.drawable.landscape_2);
            landscapeIds.add(R.drawable.landscape_3);
            landscapeIds.add(R.drawable.landscape_4);
            landscapeIds.add(R.drawable.landscape_5);
        }
    }

    /**
     * Returns null when neither source yields a positive median price; loadStyleBands then
     * explores without price bounds.
     */
    public static PriceRange findPriceRange() {
        // price range around the vintages of the user's latest reviews
        List<Review> reviews = DatabaseHelper.getReviewDao().queryBuilder()
                .where(AppHelpers.getCurrentUserEntity(ReviewDao.Properties.UserId))
                .orderDesc(ReviewDao.Properties.Created_at)
                .limit(5).list();
        List<Long> reviewIds = new ArrayList<>();
        // The reviews come newest first by creation time, at most five of them.
        if (reviews != null && !reviews.isEmpty()) {
            for (Review review : reviews) {
                reviewIds.add(review.getLocal_id());
            }
        }

        PriceRange priceRange;
        // Only the user's vintages linked to one of those reviews count toward the median.
        priceRange = medianPriceRange(DatabaseHelper.getUserVintageDao().queryBuilder()
                .where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                        UserVintageDao.Properties.Review_id.in(reviewIds.toArray()))
                .list());

        // The label scans are used only when the reviewed vintages give no usable price.
        if (priceRange != null) return priceRange;

        // otherwise around the user's latest matched label scans
        QueryBuilder<UserVintage> scansQuery = DatabaseHelper.getUserVintageDao().queryBuilder();
        scansQuery.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id));
        // The join keeps only user vintages whose label scan matched; the newest five by id are
        // used.
        scansQuery.join(UserVintageDao.Properties.Local_label_id, LabelScan.class)
                .where(LabelScanDao.Properties.Match_status.eq(MatchStatus.Matched));
        scansQuery.orderDesc(UserVintageDao.Properties.Id);
        scansQuery.limit(5);
        return medianPriceRange(scansQuery.list());
    }

    @Nullable
    public static PriceRange medianPriceRange(List<UserVintage> userScans) {
        // Null or empty input returns null, and so does a list in which no vintage has a positive
        // median price.
        if (userScans == null || userScans.isEmpty()) return null;

        List<Float> prices = new ArrayList<>();
        for (UserVintage userScan : userScans) {
            Vintage vintage = userScan.getLocal_vintage();

            // Vintages without price data, or with a median of zero or less, are skipped rather
            // than counted as zero.
            if (vintage != null &&
                    vintage.getPriceAvailability() != null &&
                    vintage.getPriceAvailability().getMedian() != null &&
                    vintage.getPriceAvailability().getMedian().getAmount() > 0) {
                prices.add(vintage.getPriceAvailability().getMedian().getAmount());
            }
        }

        if (prices.isEmpty()) return null;

        Collections.sort(prices);
        float median;
        // Example: sorted prices [10, 20, 30] give a median of 20, and [10, 20, 30, 40] give (20 +
        // 30) / 2 = 25.
        if (prices.size() % 2 == 1) {
            median = prices.get(prices.size() / 2);
        } else {
            median = (prices.get(prices.size() / 2 - 1) + prices.get(prices.size() / 2)) / 2;
        }

        PriceRange priceRange = new PriceRange();
        priceRange.defaults = new Range();
        // The window spans half the median on each side, truncated to ints. A median of 25 gives a
        // minimum of 12 (from 12.5) and a maximum of 37 (from 37.5).
        priceRange.defaults.minimum = (int) (median - (.5f * median));
        priceRange.defaults.maximum = (int) (median + (.5f * median));

        return priceRange;
    }

    /**
     * Styles are tried one at a time on the calling thread, because job.onRun is called directly.
     * The first style that yields vintages wins. onError fires once if the list is null or empty,
     * or if every style fails.
     */
    public final void loadStyleBands(LoadCallback viewCallback, List<Long> styleIds, BandType bandType) {
        if (styleIds == null || styleIds.isEmpty()) {
            viewCallback.onError();
            return;
        }

        // Shuffles the caller's list in place, so the chosen style varies between loads and the
        // caller sees the new order.
        Collections.shuffle(styleIds);
        // The price window is computed once and applied to every style tried.
        PriceRange priceRange = findPriceRange();
        boolean finished = false;

        MarketBandsLoop:
        for (long styleId : styleIds) {
            WineStyle style = DatabaseHelper.getWineStyleDao().queryBuilder().where(WineStyleDao.Properties.Id.eq(styleId)).unique();

            // Reset for each style, so a missing WineStyle row leaves the title null instead of
            // showing the previous candidate's name.
            styleName = null;
            if (style != null) {
                styleName = style.getName();
            }

            ExploreVintagesJob job = new ExploreVintagesJob(null, styleId, null, null, null);
            job.offset = 0;
            job.pageSize = 50;
            job.minMatches = 5;
            job.hasMarketPrice = true;
            // Without a price window, the job runs with no price bounds.
            if (priceRange != null && priceRange.defaults != null) {
                job.minPrice = (float) priceRange.defaults.minimum;
                job.maxPrice = (float) priceRange.defaults.maximum;
            }

            // An IOException from the job moves on to the next style without reporting anything.
            try {
                job.onRun();

                // A null result moves on to the next style; an empty list is still accepted.
                if (job.vintages == null) continue;
                List<Vintage> vintages = job.vintages;

                // Finds the liked style
                String query = "SELECT USER_WINE_STYLE.* FROM USER_WINE_STYLE WHERE "
                        + UserWineStyleDao.Properties.User_id.columnName + " = " + CoreApplication.getCurrentUserId() + " AND "
                        + UserWineStyleDao.Properties.Ratings_count.columnName + " > 3 AND "
                        + UserWineStyleDao.Properties.Style_id.columnName
                        + " IN (SELECT WINE_STYLE_RELATED." + WineStyleRelatedDao.Properties.Related_id.columnName
                        + " FROM WINE_STYLE_RELATED WHERE " + WineStyleRelatedDao.Properties.Style_id.columnName
                        + " = " + styleId + ")"
                        + " ORDER BY " + UserWineStyleDao.Properties.Ratings_average.columnName + " DESC"
                        + " LIMIT 1";

                // The query picks the user's style with more than three ratings and the highest
                // average rating, among the styles related to this one. The user id and the style
                // id are numbers written straight into the SQL text.
                Long likedStyleId = null;

                Cursor cursor = DatabaseHelper.rawQuery(query, null);
                try {
                    cursor.moveToFirst();
                    List<UserWineStyle> userWineStyles =
                            DatabaseHelper.getUserWineStyleDao().loadAllDeepFromCursor(cursor);
                    if (!userWineStyles.isEmpty()) {
                        UserWineStyle likedStyle = userWineStyles.get(0);
                        if (likedStyle != null) {
                            likedStyleName = likedStyle.getWineStyle().getName();
                            likedStyleId = likedStyle.getStyle_id();
                        }
                    }
                } catch (Exception e) {
                    // A failed lookup is only logged; the band is still built, just without a
                    // liked style.
                    Log.e("c", "Exception: " + e);
                } finally {
                    try {
                        // Errors while closing the cursor are swallowed, so they cannot interrupt
                        // building the band.
                        cursor.close();
                    } catch (Exception ignore) {
                    }
                }

                VintageListAdapter2 adapter = new VintageListAdapter2(activity, band, getSource(), activity.getSupportFragmentManager(), bandType);
                adapter.addVintages(vintages);
                adapter.searchQuery = getBandType();
                // prepareBand runs after the adapter has its vintages and search query, but before
                // its remaining fields are set.
                prepareBand();
                adapter.pendingId = null;
                adapter.hasPrices = true;
                adapter.loadCountry();
                adapter.selectedPosition = getSelectedIndex();

                ReviewHelper.processVintages(vintages);
                // The StyleBand carries the liked style's id, not the id of the explored style.
                // onBindViewHolder logs this id as Style_id, and it may be null.
                viewCallback.onLoaded(new StyleBand(adapter, likedStyleId));
                finished = true;
                // Leaving the labelled loop stops trying further styles, and finished then skips
                // the final onError.
                break MarketBandsLoop;
            } catch (IOException ignored) {
            }
        }

        if (!finished) {
            viewCallback.onError();
        }
    }

    public static final class StyleBand {
        public StyleBand(VintageListAdapter2 adapter, Long styleId) {
            this.adapter = adapter;
            this.styleId = styleId;
        }
        public final VintageListAdapter2 adapter;
        public final Long styleId;
    }
}
