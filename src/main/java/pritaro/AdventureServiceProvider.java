/*
 * Fetches the content of a chapter screen's bands and queues helpful-review jobs for vintages.
 * prepareBands sorts the adapter's items into explore and top-list bands in the tracker's
 * BandLists and loads the explore ones; loadBands later loads the top-list ones, so it depends on
 * prepareBands having run. Each band is fetched with a blocking Retrofit execute(), its vintages
 * are saved locally and set on the band, and callComplete is set whatever the outcome, so these
 * calls must run off the main thread. When all bands are done and the activity is alive, a
 * runnable carrying the adapter is posted to the UI thread.
 */
package pritaro;

import androidx.fragment.app.FragmentActivity;

import app.analytics.ConfigProvider;
import app.jobs.LoadHelpfulReviewsJob;
import app.elbevik.ui.UiRunnable;
import app.ui.AppHelpers;

import adventure.ui.ChapterAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserPriceRange;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.models.ExploreBand;
import com.soltator.wine_adventure.models.WineBand;
import com.soltator.models.TopListBand;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import app.ui2.ActionRunnable;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.TopListStore;
import model.VintageUtils;

import network2.ApiClient;

import user.util.UserUtils;

import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class AdventureServiceProvider {

    /** The load mode of the chapter bands; 0, the only one, loads explore and top-list bands alike. */
    public static final int mode = 0;

    /**
     * Per-screen band state: prepareBands fills exploreBands and topListBands, and
     * queueHelpfulReviews adds its job ids to listeners.
     */
    public static final class BandLists {
        public final ArrayList exploreBands = new ArrayList();
        public final ArrayList bands = new ArrayList();
        public final ArrayList rows = new ArrayList();
        public final ArrayList sections = new ArrayList();
        public final ArrayList entries = new ArrayList();
        public final ArrayList records = new ArrayList();
        public final ArrayList extras = new ArrayList();
        public final ArrayList listeners = new ArrayList();
        public final ArrayList topListBands = new ArrayList();
    }

    /**
     * One chapter screen's loads: the vintages its rows asked for, the ids of the review jobs
     * queued for them (the screen takes only answers carrying one of these) and its bands.
     */
    public static class ServiceCallback {
        public final HashSet<Long> seenVintageIds = new HashSet<>();
        public final ArrayList<String> reviewRequestKeys = new ArrayList<>();
        /** The same request keys, under the name a sponsorship page reads. */
        public final ArrayList<String> requestKeys = reviewRequestKeys;
        public final BandLists bandLists = new BandLists();
    }

    /** The review loads of a winery sponsorship page. */
    public static final class ReviewLoadTracker extends ServiceCallback {
    }

    /** Queues the helpful reviews of a vintage a chapter row shows, keyed in the tracker. */
    public static void requestVintage(Vintage vintage, ServiceCallback tracker) {
        // Requesting the same vintage twice queues two jobs and leaves two keys in the list.
        com.birbit.android.jobqueue.Job loadHelpfulReviewsJob = new LoadHelpfulReviewsJob(vintage.getId(), 1);
        tracker.reviewRequestKeys.add(loadHelpfulReviewsJob.getId());
        app.util.ViewFinder.getEntryPoint(CoreApplication.instance, ConfigProvider.class).getConfig().addJobInBackground(loadHelpfulReviewsJob);
    }

    /**
     * Collects the chapter's explore and top-list bands from the adapter into the tracker, then
     * loads the explore bands (see loadExploreBands).
     */
    public static void prepareBands(FragmentActivity fragmentActivity, ChapterAdapter chapterAdapter, ServiceCallback tracker) {
        // Both lists are cleared first, so calling prepareBands again on the same tracker replaces
        // the bands instead of adding duplicates; items of any other type are skipped.
        BandLists bandLists = tracker.bandLists;
        bandLists.exploreBands.clear();
        bandLists.topListBands.clear();
        for (ChapterContentItemBase item : chapterAdapter.getItems()) {
            if (item instanceof ExploreBand) {
                bandLists.exploreBands.add(item);
            } else if (item instanceof TopListBand) {
                bandLists.topListBands.add(item);
            }
        }
        // Explore bands load right here and block until each request ends; top-list bands wait for
        // a later loadBands call on the same tracker.
        loadExploreBands(fragmentActivity, chapterAdapter, bandLists);
    }

    /** Loads the top-list bands prepareBands collected (see loadTopListBands). */
    public static void loadBands(FragmentActivity fragmentActivity, ChapterAdapter chapterAdapter, ServiceCallback tracker) {
        // Reads the topListBands filled by the last prepareBands on this tracker; without that
        // call the list is empty, and only the UI runnable is posted, if the activity is alive.
        loadTopListBands(fragmentActivity, chapterAdapter, tracker.bandLists);
    }

    /** Fills a challenge's wine band from its explore query, as loadExploreBand does. */
    public static void updateBand(WineBand wineBand, boolean usePriceRange) {
        // The wine band's query goes through a throwaway ExploreBand, so the same fetch-and-save
        // path fills it.
        ExploreBand query = new ExploreBand();
        query.exploreQuery = wineBand.exploreQuery;
        loadExploreBand(query, usePriceRange);
        // Set even when the request failed; the band then keeps its earlier vintage list, because
        // the list is replaced only when the query produced one.
        wineBand.callComplete = true;
        if (query.vintageBackendList != null) {
            wineBand.vintageBackendList = query.vintageBackendList;
        }
    }

    /**
     * Same as requestVintage, but the job id goes to the band lists' listeners instead of a
     * tracker's request keys.
     */
    public static void queueHelpfulReviews(Vintage vintage, BandLists bandLists) {
        com.birbit.android.jobqueue.Job loadHelpfulReviewsJob = new LoadHelpfulReviewsJob(vintage.getId(), 1);
        bandLists.listeners.add(loadHelpfulReviewsJob.getId());
        app.util.ViewFinder.getEntryPoint(CoreApplication.instance, ConfigProvider.class).getConfig().addJobInBackground(loadHelpfulReviewsJob);
    }

    public static String buildExploreUrl(String query) {
        // Example: a state of abc becomes the suffix &state=abc; with no state the suffix is
        // empty, and only the query follows the fixed base.
        String state = ApiClient.getState();
        if (state != null) {
            state = "&state=" + state;
        } else {
            state = "";
        }
        StringBuilder sb = new StringBuilder("https://api.wineapp.example/v/9.0.0/vintages/_explore?");
        return AppHelpers.appendTwo(sb, query, state);
    }

    public static void loadExploreBands(FragmentActivity fragmentActivity, ChapterAdapter chapterAdapter, BandLists bandLists) {
        // Bands load one at a time in list order. The activity is checked after each request; if
        // it is gone or finishing, the loop stops with no UI update, and later bands are left
        // untouched.
        Iterator iterator = bandLists.exploreBands.iterator();
        while (iterator.hasNext()) {
            loadExploreBand((ExploreBand) iterator.next(), false);
            if (fragmentActivity == null || fragmentActivity.isFinishing()) {
                return;
            }
        }
        if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
            // The adapter is handed over through runOnUiThread because the loading above runs on
            // the calling background thread, and views may only be changed on the UI thread.
            fragmentActivity.runOnUiThread(new UiRunnable(chapterAdapter, 8));
        }
    }

    public static void loadExploreBand(ExploreBand exploreBand, boolean usePriceRange) {
        String exploreUrl = buildExploreUrl(exploreBand.exploreQuery);
        retrofit2.Response<ExploreResult> response = null;
        UserPriceRange userPriceRange = null;
        try {
            // The price-range form is used only when the current user's statistics hold a range
            // with currency, lower and upper amount all set; a missing user, statistics or any of
            // those values falls back to the plain request.
            if (usePriceRange) {
                User currentUser = UserUtils.currentUser();
                UserStatistics userStatistics = currentUser != null ? currentUser.getUserStatistics() : null;
                if (userStatistics != null) {
                    userPriceRange = userStatistics.getUserPriceRange();
                }
                if (userPriceRange == null || userPriceRange.getCurrency_code() == null || userPriceRange.getFrom_amount() == null || userPriceRange.getTo_amount() == null) {
                    ApiClient.getInstance();
                    response = ApiClient.getService().explore(exploreUrl).execute();
                } else {
                    ApiClient.getInstance();
                    response = ApiClient.getService().explore(exploreUrl, userPriceRange.getFrom_amount(), userPriceRange.getTo_amount(), userPriceRange.getCurrency_code()).execute();
                }
            } else {
                ApiClient.getInstance();
                response = ApiClient.getService().explore(exploreUrl).execute();
            }
        } catch (IOException e) {
            // A failed request leaves the band without results.
        }
        // Marked before the response is checked, so a band whose request failed, returned no body
        // or matched nothing still counts as done, with its vintage list unchanged.
        exploreBand.callComplete = true;
        if (response != null && response.isSuccessful()) {
            ExploreResult exploreResult = response.body();
            if (exploreResult != null && exploreResult.records_matched > 0) {
                PriceAvailabilityHelper.parseSearchResult(exploreResult, true);
                ArrayList<VintageBackend> vintages = new ArrayList<>();
                // setTransactionSuccessful is reached only when every save returns, and
                // endTransaction runs in finally either way; an exception also skips setting the
                // band's list.
                DatabaseHelper.beginTransaction();
                try {
                    for (MatchBackend match : exploreResult.matches) {
                        VintageUtils.saveVintage(match.vintage, false);
                        vintages.add(match.vintage);
                    }
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }
                exploreBand.vintageBackendList = vintages;
            }
        }
    }

    public static void loadTopListBands(FragmentActivity fragmentActivity, ChapterAdapter chapterAdapter, BandLists bandLists) {
        // Same walk as loadExploreBands, fetching one top list per band by its topListId and
        // stopping in the same way when the activity goes away.
        Iterator iterator = bandLists.topListBands.iterator();
        while (iterator.hasNext()) {
            TopListBand topListBand = (TopListBand) iterator.next();
            retrofit2.Response<TopListBackend> response = null;
            try {
                ApiClient.getInstance();
                response = ApiClient.getService().getTopList(topListBand.topListId).execute();
            } catch (IOException e) {
                // A failed request leaves the band without results.
            }
            topListBand.callComplete = true;
            if (response != null && response.isSuccessful()) {
                TopListBackend topListBackend = response.body();
                // The whole top list is stored before its vintages are picked out; items without a
                // vintage are skipped, so the band can hold fewer vintages than the list has
                // items.
                TopListStore.save(topListBackend);
                ArrayList<VintageBackend> vintages = new ArrayList<>();
                ArrayList<Long> vintageIds = new ArrayList<>();
                for (TopListItem item : topListBackend.items) {
                    if (item.getVintage() != null) {
                        VintageUtils.saveVintage(item.getVintage(), false);
                        vintages.add(item.getVintage());
                        vintageIds.add(Long.valueOf(item.getVintage().getId()));
                    }
                }
                // Price availability is requested in one call for the saved ids; for example,
                // items with vintages 11 and 12 plus one empty item give [11, 12].
                PriceAvailabilityHelper.fetchPriceAvailability(vintageIds);
                topListBand.vintageBackendList = vintages;
                // The liveness check runs whether or not the request worked, so a gone activity
                // stops the loop either way.
                if (fragmentActivity == null || fragmentActivity.isFinishing()) {
                    return;
                }
            } else if (fragmentActivity == null || fragmentActivity.isFinishing()) {
                return;
            }
        }
        if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
            fragmentActivity.runOnUiThread(new ActionRunnable(chapterAdapter, 8));
        }
    }
}
