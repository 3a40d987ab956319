/*
 * Routes a set of unrelated callback interfaces through one class that holds a single untyped
 * delegate. Each callback method casts that delegate to the type it works on, so an instance is
 * usable only through the callback whose expected delegate type it was built with; any other call
 * fails with a ClassCastException. The handlers refresh a purchase-history list, hand a loaded
 * page of featured users to paging, track a settings screen, apply an explore sort choice, accept
 * a follower request, and start a merchandising reload.
 */
package app.friends.adapters;

import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.Analytics;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.models.ExploreResultsSortData;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.workers.SendFriendActionWorker;

import soltator.database.DatabaseHelper;

import app.orders.ExploreResultsAdapter;
import app.orders.OrderHistoryDetailsAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import androidx.paging.PageKeyedDataSource;
import com.soltator.databasemanager.vivinomodels.User;

import app.fragments.MerchandizingListFragment;

import app.ui2.AddressPresenter;
import app.ui2.GuestRegistrationGate;
import app.ui2.PriceAvailabilityHelper;

import network2.ApiClient;

import app.paging.FeaturedUsersDataSource;

import app.settings.SettingsFragment2;

public final class MultiCallbackAdapter implements PriceAvailabilityHelper.PriceAvailabilityCallback, FeaturedUsersDataSource.UsersLoadedCallback, Preference.OnPreferenceClickListener, GuestRegistrationGate.GateCallback, SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener, AddressPresenter.AddressCallback {

    public final Object delegate;

    public MultiCallbackAdapter(Object delegate) {
        this.delegate = delegate;
    }

    @Override // app.ui2.PriceAvailabilityHelper.PriceAvailabilityCallback
    public void onPriceAvailabilityLoaded(PriceAvailabilityResponse response) {
        OrderHistoryDetailsAdapter adapter = (OrderHistoryDetailsAdapter) this.delegate;
        // A null response leaves the adapter with an empty map rather than null, and the list is
        // redrawn either way.
        adapter.purchaseHistoryAdapter.priceAvailabilities = response != null ? response.vintages : new HashMap<>();
        adapter.purchaseHistoryAdapter.notifyDataSetChanged();
    }

    @Override // app.paging.FeaturedUsersDataSource.UsersLoadedCallback
    public void onUsersLoaded(ArrayList featuredUsers, Long unixDateTime) {
        PageKeyedDataSource.LoadInitialCallback<Long, User> callback = (PageKeyedDataSource.LoadInitialCallback<Long, User>) this.delegate;
        // The initial page has no previous key, so null is passed, and the timestamp from the
        // loader becomes the key for the next page.
        callback.onResult(featuredUsers, null, unixDateTime);
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment2 settingsFragment2 = (SettingsFragment2) this.delegate;
        Integer i = SettingsFragment2.SHORT_TEXT_MAX_LENGTH;
        settingsFragment2.trackScreen("https://www.wineapp.example/content?country=" + ApiClient.getCountryCode());
        // Returning true marks the click as handled by this listener.
        return true;
    }

    @Override // androidx.appcompat.widget.r0_2.a_2
    public boolean onMenuItemClick(MenuItem item) {
        ExploreResultsAdapter adapter = (ExploreResultsAdapter) this.delegate;
        int i = ExploreResultsAdapter.ZERO_INDEX;
        // The menu item's id is used directly as the sort order code.
        int order = item.getItemId();
        // The fallback sorting depends on the adapter's smart-sorting and price-tracking flags,
        // and is used when the order code yields no sort of its own.
        adapter.sortData = ExploreResultsSortData.getExploreResultsSortData(order, ExploreResultsSortData.getDefaultSorting(adapter.useSmartSorting, adapter.trackPriceViewsFlag));
        // Logged after sortData is replaced, so the event records the newly chosen order-by field
        // and direction.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.EXPLORE_SEARCH_RESULTS_BUTTON_SORT, new Serializable[]{"Action", "Select", "Order by", adapter.sortData.orderBy, "Order", adapter.sortData.order});
        adapter.filterHolder.sortText.setText(adapter.sortData.getSortByText());
        ((ExploreResultsActivity) adapter.exploreHost).reloadResults(false);
        return true;
    }

    @Override // model.AddressPresenter.AddressCallback
    public void onSuccess() {
        // Accepts an incoming follower request for the adapter's user.
        FollowersItemAdapter followersItemAdapter = (FollowersItemAdapter) this.delegate;
        UsersFbFriends u = followersItemAdapter.user;
        u.setIs_following(u.getIs_following());
        // Clearing the request status makes the next bind of that row show a follow toggle instead
        // of Allow and Ignore.
        u.setFollower_request_status(Boolean.FALSE);
        // The server-side Allow is queued as background work, while the local record is updated
        // and saved at once.
        SendFriendActionWorker.enqueueAction(u.getFriend_soltatorId(), SendFriendActionWorker.FriendAction.ALLOW);
        u.setScreen(2);
        DatabaseHelper.getUsersFbFriendsDao2().insertOrReplace(u);
        // The listener is told last, after the record is stored, so a refresh reads the saved
        // state.
        followersItemAdapter.listener.onUserUpdated();
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        MerchandizingListFragment merchandizingListFragment = (MerchandizingListFragment) this.delegate;
        // Children of the refresh layout cannot take focus.
        merchandizingListFragment.swipeRefreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Campaigns are reloaded only while the layout reports it is refreshing.
        if (merchandizingListFragment.swipeRefreshLayout.isInRefreshState()) {
            merchandizingListFragment.loadMerchandizingCampaigns();
        }
    }
}
