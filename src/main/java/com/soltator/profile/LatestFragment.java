/*
 * Loads a user's latest activity feed page by page on a background task and keeps only the
 * user-vintage activities as list items. Each kept vintage is saved through UserVintageUtils,
 * converted to a unified backend object and tagged with the activity's id, author, statistics and
 * user context. The page's vintage ids go to one price-availability request, whose prices and
 * market currency are attached in place. The id of the last activity in the response is recorded
 * and passed to an id-based paging helper. On the main thread the results are appended to the
 * inherited adapter, or an empty-state message is shown when the first page comes back empty or
 * fails.
 */
package com.soltator.profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.soltator.views.IdPagingScrollHelper;
import com.soltator.views.PagingScrollHelper;

import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.UserVintageUtils;

public
class LatestFragment extends TopRatedFragment {

    /**
     * Page number that triggers the progress spinner and the empty-state handling.
     */
    public static final int FIRST_PAGE = 0;

    /**
     * Paging helper that pages by the id of the last loaded activity
     */
    public IdPagingScrollHelper pagingHelper2;

    /**
     * Activity Id of the last activity loaded
     */
    public long lastActivityId;

    /**
     * Keeps the id-based helper in its own field so loadNextPage can report the last activity id
     * as well as the count. The base class receives the same object.
     */
    @Override
    public final PagingScrollHelper createPagingHelper(Bundle savedInstanceState) {
        pagingHelper2 = new IdPagingScrollHelper(this, savedInstanceState);
        return pagingHelper2;
    }

    @Override
    public final SearchSource listType() {
        // Picks the own-profile source when the viewed user is the signed-in user, and the
        // other-profile source otherwise.
        return CoreApplication.getCurrentUserId() == userId ? SearchSource.MYPROFILE_LATEST : SearchSource.PROFILE_LATEST;
    }

    @Override
    public final void loadNextPage(final long page) {
        // Only one load runs at a time. A call made while a task is pending is dropped, and
        // onPostExecute clears loadTask to allow the next one.
        if (loadTask != null) {
            return;
        }

        loadTask = new AsyncTask<Void, Void, List<UserVintageUnifiedBackend>>() {
            @Override
            public final List<UserVintageUnifiedBackend> doInBackground(Void[] objects) {
                List<UserVintageUnifiedBackend> vintages = null;
                try {
                    // Prefers the user's SEO key and falls back to the numeric id as text.
                    String userKey = !TextUtils.isEmpty(userSeo) ? userSeo : Long.toString(userId);

                    // Asks for up to 50 activities for this page. The response body can be null,
                    // which the check below handles.
                    List<ActivityItem> activityItems = api.getUserLatestActivities(userKey, page, 50).execute().body();
                    vintages = new ArrayList<UserVintageUnifiedBackend>();

                    // Reset first so that an empty or null response reports 0 as the last id.
                    lastActivityId = 0;

                    ArrayList<Long> vintageIds = new ArrayList<>();

                    if (activityItems != null && !activityItems.isEmpty()) {
                        for (ActivityItem item : activityItems) {
                            // Activities of other object types are skipped here, but they still
                            // count toward the last id taken below.
                            if (item.object_type == ActivityObjectType.user_vintage) {

                                UserVintageUtils.saveBackend((UserVintageBackend) item.getObject(), item.subject_id, false, false);
                                UserVintageUnifiedBackend userVintageUnifiedBackend = UserVintageUtils.toUnifiedBackend((UserVintageBackend) item.getObject());
                                userVintageUnifiedBackend.activityId = item.id;
                                userVintageUnifiedBackend.userBackend = item.subject;
                                userVintageUnifiedBackend.statistics = item.statistics;
                                userVintageUnifiedBackend.userContext = item.user_context;
                                vintages.add(userVintageUnifiedBackend);
                                vintageIds.add(userVintageUnifiedBackend.getId());
                            }
                        }
                        // Taken from the last item of the whole response, whatever its type. If
                        // the ids come back as 90, 85 and 80 and item 80 is not a vintage,
                        // lastActivityId is still 80.
                        lastActivityId = activityItems.get(activityItems.size() - 1).id;
                    }

                    // Runs even when no vintages were collected, in which case the id list is
                    // empty.
                    PriceAvailabilityResponse paResponse = PriceAvailabilityHelper.fetchPriceAvailability(vintageIds);
                    if (paResponse != null) {
                        MarketBackend market = paResponse.market;
                        // Prices are attached only when the response has both a market currency
                        // and a vintage map. Otherwise the items keep no price data.
                        if (market != null && market.currency != null && paResponse.vintages != null) {
                            for (UserVintageUnifiedBackend userVintage : vintages) {
                                Vintage vintage = userVintage.vintage;
                                // The price map is keyed by vintage id, so a vintage missing from
                                // it keeps no price or currency.
                                if (paResponse.vintages.containsKey(vintage.getId())) {
                                    userVintage.priceAvailabilityBackend = paResponse.vintages.get(vintage.getId());
                                    userVintage.currency = paResponse.market.currency;
                                }
                            }
                        }
                    }
                    // Reports the number of vintages kept, not the number of activities. A page of
                    // 50 activities holding 30 vintages reports 30 along with the last id. This
                    // call is skipped when an IOException is thrown.
                    pagingHelper2.setAdded(vintages.size(), lastActivityId);

                } catch (IOException e) {
                    // A network failure yields null. Below, that becomes the empty state on the
                    // first page and is ignored on later pages.
                    vintages = null;
                }
                return vintages;
            }

            @Override
            public final void onPostExecute(List<UserVintageUnifiedBackend> vintages) {
                // Runs on the main thread once the background work finishes.
                if (page == FIRST_PAGE && (vintages == null || vintages.isEmpty())) {
                    Bundle args = getArguments();
                    // The user id here comes from the fragment arguments, not from the inherited
                    // userId field.
                    Long currentUserId = args.getLong("arg_user_id");
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setAlpha(0f);
                    emptyLayout.animate().alpha(1f);
                    if (CoreApplication.getCurrentUserId() == currentUserId) {
                        messageView.setText(R.string.latest_no_recent_wine_scanned);
                    } else {
                        // Looks up the alias in the local database. An unknown user gives an empty
                        // alias in the message.
                        User user = DatabaseHelper.getUserDao().load(currentUserId);
                        messageView.setText(getResources().getString(R.string.profile_screen_hasnt_rated_any_wines_yet, user != null ? user.getAlias() : ""));
                    }

                } else if (vintages != null) {
                    adapter.items.addAll(vintages);
                    adapter.notifyDataSetChanged();
                }
                // Always hides the spinner and releases the single-load guard, on success or
                // failure.
                progressContainer.setVisibility(View.GONE);
                loadTask = null;
            }
        }.execute();
        // The spinner is shown only for the first page. Later pages load without it.
        if (page == FIRST_PAGE) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }
}
