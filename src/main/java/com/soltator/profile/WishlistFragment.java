/*
 * Loads a user's wishlist in pages of 20 on a background task. Price availability for the page's
 * vintages is fetched in one request, and the prices and market currency are attached in place
 * before the page is handed back. On the main thread the items are appended to the inherited
 * adapter, or an empty-state message is shown when the first page is empty or fails. A first-page
 * load also logs a list-shown analytics event with the adapter's item count.
 */
package com.soltator.profile;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import network2.ApiClient;

import soltator.database.DatabaseHelper;

import analytics.Analytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;

public class WishlistFragment extends TopRatedFragment {

    public static final int FIRST_PAGE = 0;

    @Override
    public final UserVintageUnified.ActionType defaultActionType() {
        // Items in this list default to the wishlisted action type.
        return UserVintageUnified.ActionType.WAS_WISHLISTED;
    }

    @Override
    public final SearchSource listType() {
        // Picks the own-profile wishlist source when the viewed user is the signed-in user, and
        // the other-profile source otherwise.
        return CoreApplication.getCurrentUserId() == userId ? SearchSource.MYPROFILE_WISHLIST : SearchSource.PROFILE_WISHLIST;
    }

    @Override
    public final
    void loadNextPage(final long page) {

        // Only one load runs at a time. onPostExecute clears loadTask so the next page can load.
        if (loadTask != null) {
            return;
        }

        loadTask = new AsyncTask<Void, Void, List<UserVintageUnifiedBackend>>() {

            @Override
            public final
            List<UserVintageUnifiedBackend> doInBackground(Void[] objects) {
                List<UserVintageUnifiedBackend> userVintages = null;
                try {
                    // The REST interface comes from ApiClient on each load.
                    SoltatorGoRestInterface api = ApiClient.getRestInterface();

                    // Prefers the user's SEO key and falls back to the numeric id as text.
                    String userKey = !TextUtils.isEmpty(userSeo) ? userSeo : Long.toString(userId);
                    // Requests an index range rather than a page number. Page 2 asks for items 40
                    // to 60.
                    int start = (int) page * 20;
                    int end = start + 20;

                    userVintages = api.getWishlistForUser(userKey, start, end).execute().body();

                    // A null body skips the price lookup and the paging update, and null is
                    // returned.
                    if (userVintages != null) {
                        ArrayList<Long> vintageIds = new ArrayList<>();
                        for (UserVintageUnifiedBackend userVintage : userVintages) {
                            // Reads the id of each item's vintage, so every item must carry a
                            // vintage.
                            vintageIds.add(userVintage.vintage.getId());
                        }
                        PriceAvailabilityResponse paResponse = PriceAvailabilityHelper.fetchPriceAvailability(vintageIds);
                        if (paResponse != null) {
                            MarketBackend market = paResponse.market;
                            // Prices are attached only when the response has both a market
                            // currency and a vintage map. Otherwise the items keep no price data.
                            if (market != null && market.currency != null && paResponse.vintages != null) {
                                for (UserVintageUnifiedBackend userVintage : userVintages) {
                                    Vintage vintage = userVintage.vintage;
                                    // The price map is keyed by vintage id, so a vintage missing
                                    // from it keeps no price or currency.
                                    if (paResponse.vintages.containsKey(vintage.getId())) {
                                        userVintage.priceAvailabilityBackend = paResponse.vintages.get(vintage.getId());
                                        userVintage.currency = paResponse.market.currency;
                                    }
                                }
                            }
                        }

                        // Tells the index-based paging helper how many items this page added.
                        pagingHelper.setAdded(userVintages.size());
                    }
                } catch (IOException e) {
                    // A network failure yields null. Below, that becomes the empty state on the
                    // first page and is ignored on later pages.
                    userVintages = null;
                }
                return userVintages;
            }

            @Override
            public final
            void onPostExecute(List<UserVintageUnifiedBackend> reviews) {
                // Runs on the main thread once the background work finishes.
                if (page == FIRST_PAGE && (reviews == null || reviews.isEmpty())) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setAlpha(0f);
                    emptyLayout.animate().alpha(1f);
                    if (userId == CoreApplication.getCurrentUserId()) {
                        messageView.setText(R.string.profile_screen_you_havent_placed_any_wines_on_your_wishlist);
                    } else {
                        // Looks up the alias in the local database. An unknown user gives an empty
                        // alias in the message.
                        User user = DatabaseHelper.getUserDao().load(userId);
                        messageView.setText(getString(R.string.profile_screen_has_no_wines_on_the_wish_list, user != null ? user.getAlias() : ""));
                    }
                } else if (reviews != null) {
                    adapter.items.addAll(reviews);
                    adapter.notifyDataSetChanged();
                }
                // Always hides the spinner and releases the single-load guard, on success or
                // failure.
                progressContainer.setVisibility(View.GONE);
                loadTask = null;
                // Logged after the items are added, so the count includes the first page's results
                // and is whatever the adapter holds when that page is empty.
                if (page == FIRST_PAGE) {
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_LIST_SCREEN_SHOW, "List", "User wishlist", "Number of wines", adapter.getItemCount());
                }
            }
        }.execute();
        // The spinner is shown only for the first page. Later pages load without it.
        if (page == FIRST_PAGE) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }
}
