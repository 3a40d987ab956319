/*
 * Loads a top list for the details screen off the main thread and then shows it. The background
 * step fetches the list by its id or, when the fragment has no list, the first list for its wine
 * style. It saves the lists and their vintages, fills the fragment's per-vintage wishlist and
 * cellar maps, and requests price availability. The main-thread step shows the list or an error
 * page in the view flipper, tracks the screen event once, replaces the stored rankings and
 * requests the vintages' best reviews. AsyncTask runs onPreExecute, doInBackground and
 * onPostExecute in that order.
 */
package app.fragments.callbacks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageTopListRanking;
import com.soltator.databasemanager.vivinomodels.VintageTopListRankingDao;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Response;
import analytics.Analytics;
import app.adapters.ToplistAdapter;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.TopListStore;
import model.VintageUtils;
import app.ixtezo.FragmentHost;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public final class TopListLoadTask extends AsyncTask<Void, Void, TopListBackend> {
    public final TopListDetailsScreenFragment fragment;

    public TopListLoadTask(TopListDetailsScreenFragment topListDetailsScreenFragment) {
        this.fragment = topListDetailsScreenFragment;
    }

    /**
     * Yields null when offline, when a request throws IOException, or when neither source gives a
     * list; otherwise it yields the loaded list, even if none of its items has a vintage.
     */
    @Override // android.os.AsyncTask
    public final TopListBackend doInBackground(Void[] voids) {
        final TopListDetailsScreenFragment topListDetailsScreenFragment = this.fragment;
        TopListBackend backend = null;
        // Connectivity is checked first, and offline skips every request and database step.
        if (app.ui.AppUtils.isNetworkConnected()) {
            try {
                // A known list takes precedence, and the style query is tried only when styleId is
                // not 0.
                if (topListDetailsScreenFragment.topList != null) {
                    Response response = topListDetailsScreenFragment.api.getTopList(topListDetailsScreenFragment.topList.getId()).execute();
                    if (response.isSuccessful()) {
                        backend = (TopListBackend) response.body();
                        TopListStore.saveAll(Collections.singletonList(backend));
                    }
                } else if (topListDetailsScreenFragment.styleId.longValue() != 0) {
                    Response response = topListDetailsScreenFragment.api.getTopListForWineStyle(topListDetailsScreenFragment.sessionId, topListDetailsScreenFragment.styleId, true).execute();
                    List<TopListBackend> list;
                    // An unsuccessful response, a null body or an empty list all leave backend
                    // null.
                    if (response.isSuccessful() && (list = (List<TopListBackend>) response.body()) != null && !list.isEmpty()) {
                        TopListStore.saveAll(list);
                        backend = !list.isEmpty() ? list.get(0) : null;
                    }
                }
                ArrayList<Vintage> vintages = new ArrayList<>();
                if (backend != null) {
                    // All vintages are stored in one transaction; if setTransactionSuccessful is
                    // not reached, endTransaction in the finally block rolls the writes back.
                    DatabaseHelper.beginNonExclusiveTransaction();
                    try {
                        Iterator<TopListItem> it = backend.items.iterator();
                        while (it.hasNext()) {
                            VintageBackend vintage = it.next().getVintage();
                            // Items without a vintage are skipped, so they get no database row, no
                            // map entries and no price request.
                            if (vintage == null) {
                                continue;
                            }
                            VintageUtils.storeVintage(vintage, false);
                            vintages.add(vintage);
                        }
                        DatabaseHelper.setTransactionSuccessful();
                    } finally {
                        DatabaseHelper.endTransaction();
                    }
                }
                // For each vintage the current user's row decides the map entries: a row with
                // wishlisted_at set gives true, otherwise false, plus the stored cellar count; no
                // row gives false and 0.
                Iterator<Vintage> it2 = vintages.iterator();
                while (it2.hasNext()) {
                    final Vintage vintage2 = it2.next();
                    QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
                    queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getCurrentUserId()), new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(vintage2.getId())});
                    // At most one row is fetched, since unique() expects no more than one result.
                    queryBuilder.limit(1);
                    UserVintage userVintage = (UserVintage) queryBuilder.unique();
                    if (userVintage != null) {
                        topListDetailsScreenFragment.ratingsByVintageId.put(vintage2.getId(), Boolean.valueOf(userVintage.getWishlisted_at() != null));
                        topListDetailsScreenFragment.pendingUpdates.put(vintage2.getId(), userVintage.getCellar_count());
                    } else {
                        topListDetailsScreenFragment.ratingsByVintageId.put(vintage2.getId(), Boolean.FALSE);
                        topListDetailsScreenFragment.pendingUpdates.put(vintage2.getId(), 0);
                    }
                }
                if (!vintages.isEmpty()) {
                    ArrayList<Vintage> arrayList = new ArrayList<>();
                    arrayList.addAll(vintages);
                    // The FragmentHost is replaced only when there are vintages; otherwise the
                    // fragment keeps its earlier one.
                    topListDetailsScreenFragment.adapter = new FragmentHost(topListDetailsScreenFragment.getActivity(), topListDetailsScreenFragment.getFragmentManager());
                    int size = arrayList.size();
                    // Example: 45 vintages give batches 0 to 20, 20 to 40 and 40 to 45, so three
                    // requests, while 20 or fewer go in a single request.
                    if (size > 20) {
                        // More than 20 vintages are sent in batches of 20 ids
                        int i = 0;
                        while (i < size) {
                            int i2 = i + 20;
                            // The end index is clamped to size, so the last batch can be shorter.
                            List<Vintage> subList = arrayList.subList(i, i2 > size ? size : i2);
                            ArrayList<Long> batchIds = new ArrayList<>(subList.size());
                            Iterator<Vintage> it3 = subList.iterator();
                            while (it3.hasNext()) {
                                batchIds.add(it3.next().getId());
                            }
                            PriceAvailabilityHelper.fetchPriceAvailability(batchIds);
                            i = i2;
                        }
                    } else {
                        ArrayList<Long> ids = new ArrayList<>(arrayList.size());
                        Iterator<Vintage> it4 = arrayList.iterator();
                        while (it4.hasNext()) {
                            ids.add(it4.next().getId());
                        }
                        PriceAvailabilityHelper.fetchPriceAvailability(ids);
                    }
                }
                // This is reached only without an IOException; the catch below falls through to
                // return null.
                return backend;
            } catch (IOException e) {
                // A failed request leaves no list to show
            }
        }
        return null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(TopListBackend backend) {
        final TopListDetailsScreenFragment topListDetailsScreenFragment = this.fragment;
        // Every step, including clearing loadTask, happens only while the fragment is still added.
        if (topListDetailsScreenFragment.isAdded()) {
            if (backend != null) {
                // The loaded list replaces the fragment's list, so later reads of topList see the
                // fetched one.
                topListDetailsScreenFragment.topList = backend;
                final List<TopListItem> list = backend.items;
                // Child 1 shows the list; child 0 is the loading view set in onPreExecute, and
                // child 2 is the error view.
                topListDetailsScreenFragment.viewFlipper.setDisplayedChild(1);
                if (topListDetailsScreenFragment.topList != null && topListDetailsScreenFragment.getActivity() != null) {
                    List<TopListItem> list2 = list;
                    // The adapter gets a copy of the items, plus the host and the maps filled in
                    // doInBackground.
                    topListDetailsScreenFragment.listAdapter = new ToplistAdapter(new java.util.ArrayList<>(list2), topListDetailsScreenFragment.getActivity(), topListDetailsScreenFragment, topListDetailsScreenFragment.adapter, topListDetailsScreenFragment.ratingsByVintageId, topListDetailsScreenFragment.pendingUpdates, topListDetailsScreenFragment.presenter);
                    topListDetailsScreenFragment.recyclerView.setAdapter(topListDetailsScreenFragment.listAdapter);
                    if (topListDetailsScreenFragment.enabled) {
                        // The flag is cleared before tracking, so the show event is sent only on
                        // the first successful load after it was set.
                        topListDetailsScreenFragment.enabled = false;
                        if (topListDetailsScreenFragment.topList != null) {
                            final String name = topListDetailsScreenFragment.topList.getName();
                            // Matched case-insensitively: TopListsFragment gives top_lists,
                            // RedirectActivity gives link and AnalyzingActivity gives winepage,
                            // while an empty or any other screen gives an empty string.
                            final String soltatorParentCategory = !TextUtils.isEmpty(topListDetailsScreenFragment.fromScreen) ? !"TopListsFragment".equalsIgnoreCase(topListDetailsScreenFragment.fromScreen) ? !"RedirectActivity".equalsIgnoreCase(topListDetailsScreenFragment.fromScreen) ? !"AnalyzingActivity".equalsIgnoreCase(topListDetailsScreenFragment.fromScreen) ? "" : "winepage" : "link" : "top_lists" : "";
                            final Integer occurrences = topListDetailsScreenFragment.presenter.getEventOccurrences(Analytics.AnalyticsEvent.TOP_LIST_SCREEN_SHOW);
                            User localAuthor = null;
                            // A failed author lookup is logged and treated as no author, which
                            // tracks an empty alias.
                            try {
                                localAuthor = topListDetailsScreenFragment.topList.getLocalAuthor();
                            } catch (Exception e) {
                                Log.e("TopListsDetailsFragment", "error", e);
                            }
                            // Level 0 is tracked as editorial with the author's alias, and any
                            // other level as computational without an author.
                            if (topListDetailsScreenFragment.topList.getLevel().intValue() == 0) {
                                final String alias = localAuthor != null ? localAuthor.getAlias() : "";
                                topListDetailsScreenFragment.presenter.trackEvent(Analytics.AnalyticsEvent.TOP_LIST_SCREEN_SHOW, "top_list_name", name, "top_list_type", "editorial", "author", alias, "parent", soltatorParentCategory, "Event occurences", occurrences);
                            } else {
                                topListDetailsScreenFragment.presenter.trackEvent(Analytics.AnalyticsEvent.TOP_LIST_SCREEN_SHOW, "top_list_name", name, "top_list_type", "computational", "parent", soltatorParentCategory, "Event occurences", occurrences);
                            }
                        }
                    }
                    topListDetailsScreenFragment.recyclerView.setLayoutManager(new LinearLayoutManager(topListDetailsScreenFragment.getActivity()));
                    // setHasFixedSize tells the view that its size does not change with the
                    // adapter's contents, and the next line turns off change animations so an
                    // updated row redraws without a cross-fade.
                    topListDetailsScreenFragment.recyclerView.setHasFixedSize(true);
                    ((SimpleItemAnimator) topListDetailsScreenFragment.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                }
                TopList topList = topListDetailsScreenFragment.topList;
                if (topList != null) {
                    topListDetailsScreenFragment.startAppIndexing(topList);
                }
                // Collects the ids of the items' vintages, comma-separated, for the reviews
                // request.
                StringBuilder sb = new StringBuilder();
                if (!list.isEmpty()) {
                    List<TopListItem> list3 = list;
                    final Long id = topListDetailsScreenFragment.topList.getId();
                    // Deleting the old rows and inserting the new ones share one transaction, so a
                    // failure part way leaves the previous rankings in place.
                    DatabaseHelper.beginNonExclusiveTransaction();
                    try {
                        // Replaces the stored rankings of this list with the loaded ones
                        AbstractDao vintageTopListRankingDao = DatabaseHelper.getDaoSession().getVintageTopListRankingDao();
                        QueryBuilder queryBuilder = vintageTopListRankingDao.queryBuilder();
                        queryBuilder.where(VintageTopListRankingDao.Properties.TopListId.eq(id), new WhereCondition[0]);
                        vintageTopListRankingDao.deleteInTx(queryBuilder.list());
                        if (list3 != null && !list3.isEmpty()) {
                            for (TopListItem item : list3) {
                                // Each loaded item is stored as this list's rank of its vintage,
                                // out of the number of items loaded.
                                VintageTopListRanking vintageTopListRanking = new VintageTopListRanking();
                                com.soltator.databasemanager.othermodels.RankingItem ranking = new com.soltator.databasemanager.othermodels.RankingItem();
                                // Example: with 10 items loaded, the item ranked 3 is stored as 3
                                // of 10. A missing rank is stored as 0, and items without a
                                // vintage still count in the total.
                                ranking.rank = item.rank != null ? item.rank : 0;
                                ranking.total = list3.size();
                                vintageTopListRanking.setRanking(ranking);
                                // An item without a vintage is stored with a null vintage id.
                                vintageTopListRanking.setVintageId(item.vintage != null ? item.vintage.getId() : null);
                                vintageTopListRanking.setTopListId(id);
                                vintageTopListRankingDao.insertOrReplace(vintageTopListRanking);
                            }
                        }
                        DatabaseHelper.setTransactionSuccessful();
                    } finally {
                        DatabaseHelper.endTransaction();
                    }
                    for (TopListItem topListItem : list) {
                        Vintage vintage = topListItem.getVintage();
                        if (vintage != null) {
                            sb.append(vintage.getId());
                            sb.append(",");
                        }
                    }
                }
                // No reviews request is made when no item had a vintage.
                if (sb.length() != 0) {
                    int instanceCount = TopListDetailsScreenFragment.DEFAULT_POSITION;
                    // Drops the trailing comma: ids 11 and 22 build "11,22," and send "11,22".
                    String vintageIds = sb.substring(0, sb.length() - 1);
                    // The response is handled by ReviewsLoadCallback on the same fragment.
                    topListDetailsScreenFragment.api.getBestReviewsForVintages(vintageIds, 3).enqueue(new ReviewsLoadCallback(topListDetailsScreenFragment));
                }
            } else {
                try {
                    // On failure the error page is shown, and its message depends on connectivity
                    // at this moment: connected gives the connectivity title and description,
                    // offline gives the no-internet strings.
                    if (topListDetailsScreenFragment.getActivity() != null && topListDetailsScreenFragment.isAdded()) {
                        topListDetailsScreenFragment.viewFlipper.setDisplayedChild(2);
                        if (app.ui.AppUtils.isNetworkConnected()) {
                            topListDetailsScreenFragment.errorMessage.setText(topListDetailsScreenFragment.getResources().getString(R.string.networkconnectivity_title));
                            topListDetailsScreenFragment.tryAgainText.setText(topListDetailsScreenFragment.getResources().getString(R.string.networkconnectivity_desc));
                        } else {
                            topListDetailsScreenFragment.errorMessage.setText(topListDetailsScreenFragment.getResources().getString(R.string.no_internet_connection));
                            topListDetailsScreenFragment.tryAgainText.setText(topListDetailsScreenFragment.getResources().getString(R.string.try_again_when_you_are_online));
                        }
                    }
                } catch (Exception e2) {
                    // An exception while filling the error page is only logged.
                    Log.e("TopListsDetailsFragment", "Exception: " + e2);
                }
            }
            // Clears the fragment's reference to this task once its result has been handled.
            topListDetailsScreenFragment.loadTask = null;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        // Runs on the main thread before the background step and shows the loading child.
        this.fragment.viewFlipper.setDisplayedChild(0);
    }
}
