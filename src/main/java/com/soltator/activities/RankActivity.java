/*
 * Shows a user's rankings in sections for the top users and for friends. A ViewFlipper switches
 * between the list (child 1) and the offline screen (child 2). onCreate binds the views by hand,
 * loads the user from the local database and closes if that user is missing. It then sets up a
 * SectionedAdapter and RankViewModel, and either starts loading or flips to the offline screen.
 * LiveData observers on the view model deliver pages to showRanks and state changes to
 * RankObserver and DispatchingObserver. The privacy setting decides whether the user's own
 * rankings are fetched or a privacy header is shown.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.adapters.RankListAdapter;
import app.adapters.SectionedAdapter;
import app.viewmodel.callbacks.RankingsCallback;
import app.observers.DispatchingObserver;
import app.paging.PagingState;
import app.ui.RankItemClickListener;
import app.ui.RankObserver;
import app.util.ViewFinder;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.jsonModels.Rank;
import com.soltator.jsonModels.Ranks;
import com.soltator.viewModels.RankViewModel;
import com.soltator.views.ViewUtils;
import com.soltator.views.databinding.OfflineScreenBinding;

import java.util.ArrayList;

import org.json.JSONObject;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import app.ui2.ViewModelHelper;

@SuppressWarnings("ConstantConditions")
public class RankActivity extends BaseFragmentActivity implements View.OnClickListener {

    public final String TAG = "RankActivity";

    public static final int NO_VALUE = 0;

    public LayoutInflater layoutInflater;
    /**
     * Assigned only after both required child views are found. Otherwise onCreate throws before
     * any use.
     */
    public RankBinding viewBinding;

    /** The views of R.layout.rank: the flipper, its list and its offline screen (child 2). */
    public static final class RankBinding {
        public final ViewFlipper flipper;
        public final ListView listView;
        public final OfflineScreenBinding offline;

        public RankBinding(ViewFlipper flipper, ListView listView, OfflineScreenBinding offline) {
            this.flipper = flipper;
            this.listView = listView;
            this.offline = offline;
        }
    }
    public RankViewModel rankViewModel;

    public long currentUserId;
    public long userId;
    public User user;

    /**
     * The same lists are reused for every page: showRanks clears and refills the one for its
     * section.
     */
    public final ArrayList<Rank> topRankItems = new ArrayList<>();
    public final ArrayList<Rank> otherRankItems = new ArrayList<>();
    /**
     * These are marker rows with fixed view types set in onCreate. headerRank is appended after a
     * full top page, and itemRank is put first when the top list is past its first page.
     */
    public final Rank headerRank = new Rank();
    public final Rank itemRank = new Rank();

    public SectionedAdapter rankAdapter;
    public String cachedCountry;
    public String cachedState;

    /**
     * On the viewer's own profile this returns the stored visibility. For anyone else it returns
     * all. It needs user to be loaded.
     */
    public final UserVisibility getPrivacySetting() {
        return (currentUserId == userId ? user.getVisibility() : UserVisibility.all);
    }

    @Override public final void onWebResponse(JSONObject response, boolean success) {
    }

    /**
     * Flips to the offline child and picks the message by current connectivity. With a connection,
     * the connectivity texts are shown. Without one, the "no internet" texts are shown.
     */
    public final void showOfflineError() {
        viewBinding.flipper.setDisplayedChild(2);
        if (app.ui.AppUtils.isNetworkConnected()) {
            OfflineScreenBinding offlineScreenBinding = viewBinding.offline;
            offlineScreenBinding.txtErrorMessage.setText(getString(R.string.networkconnectivity_title));
            offlineScreenBinding.txtTryAgain.setText(getString(R.string.networkconnectivity_desc));
        } else {
            OfflineScreenBinding offlineScreenBinding = viewBinding.offline;
            offlineScreenBinding.txtErrorMessage.setText(getString(R.string.no_internet_connection));
            offlineScreenBinding.txtTryAgain.setText(getString(R.string.try_again_when_you_are_online));
        }
    }

    @Override public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventTracker.setScreenName("Android - Profile - Rank");
        // The root is inflated without a parent and is later cast to ViewFlipper, so the layout's
        // root must be one.
        View rootView = getLayoutInflater().inflate(R.layout.rank, null, false);
        // missingId tracks which lookup is pending, so the exception at the end names the view
        // that was not found. It moves to the offline include once the list is found.
        int missingId = R.id.listView;
        ListView listView = (ListView) ViewFinder.findChildViewById(R.id.listView, rootView);
        if (listView != null) {
            missingId = R.id.offline_include;
            View offlineView = ViewFinder.findChildViewById(R.id.offline_include, rootView);
            if (offlineView != null) {
                OfflineScreenBinding offlineBinding = OfflineScreenBinding.bind(offlineView);
                ViewFlipper flipper = (ViewFlipper) rootView;
                viewBinding = new RankBinding(flipper, listView, offlineBinding);
                setContentView(flipper);
                layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                Bundle bundle = getIntent().getExtras();
                // Without extras userId stays 0.
                if (bundle != null) userId = bundle.getLong("arg_user_id");

                currentUserId = CoreApplication.getCurrentUserId();
                user = DatabaseHelper.getUserDao().load(userId);

                // An unknown user closes the screen. The return skips the adapter, view model and
                // observer setup.
                if (user == null) {
                    supportFinishAfterTransition();
                    return;
                }

                rankAdapter = new SectionedAdapter(this);
                rankAdapter.separatorLayout = R.layout.list_header;
                rankAdapter.activityName = "RankActivity";

                headerRank.item_view_type = 1;
                itemRank.item_view_type = 2;

                viewBinding.listView.setAdapter(rankAdapter);

                ViewModelHelper.getInstance();
                rankViewModel = new ViewModelProvider(this).get(RankViewModel.class);

                // The view model's country code is replaced only when the user's address has a
                // non-empty country.
                if (user.getAddress() != null && !TextUtils.isEmpty(user.getAddress().country)) {
                    rankViewModel.countryCode = user.getAddress().country;
                }

                viewBinding.offline.btnRetry.setOnClickListener(this);

                viewBinding.listView.setOnItemClickListener(new RankItemClickListener(this));

                if (app.ui.AppUtils.isNetworkConnected()) {
                    rankViewModel.refresh();
                    // If the profile was modified and is not fully private, the user's own
                    // rankings are fetched. Otherwise a privacy header with a "more" link is added
                    // and the general rankings are loaded.
                    if (preferences.getBoolean("profile_modified", false) && getPrivacySetting() != UserVisibility.none) {
                        PagingState state = PagingState.RUNNING;
                        MutableLiveData<PagingState> liveData = rankViewModel.userState;

                        // The view model outlives a recreated activity. This check, together with
                        // posting RUNNING before the request, stops a second request while one is
                        // in flight. Nothing is sent when the view model has no user id.
                        if (state != liveData.getValue()) {
                            Long rankUserId = rankViewModel.userId;
                            if (rankUserId != null) {
                                liveData.postValue(state);
                                rankViewModel.restInterface.getRankings(rankUserId).enqueue(new RankingsCallback(rankViewModel));
                            }
                        }
                    } else {
                        View rankHeaderView = layoutInflater.inflate(R.layout.rank_header, viewBinding.listView, false);
                        ((TextView)rankHeaderView.findViewById(R.id.txtMore)).setOnClickListener(this);
                        ((TextView)rankHeaderView.findViewById(R.id.txtPsstWellBeMaking)).setText(getResources().getString(R.string.psstrankprivacy));
                        viewBinding.listView.addHeaderView(rankHeaderView);

                        rankViewModel.loadRankings();
                    }
                } else {
                    // Offline start: nothing is requested, and the retry button on this screen
                    // starts loading later.
                    viewBinding.flipper.setDisplayedChild(2);
                }

                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                ViewUtils.setActionBarTypeface(this);

                // The observers are registered after the loads start. LiveData hands each observer
                // the latest value once it becomes active, so results posted earlier are not lost.
                rankViewModel.topState.observe(this, new RankObserver(this, 0));
                rankViewModel.friendsRanks.observe(this, ranks -> showRanks(ranks, false));
                rankViewModel.userState.observe(this, new DispatchingObserver(this, 12));
                rankViewModel.topRanks.observe(this, ranks -> showRanks(ranks, true));
                rankViewModel.friendsState.observe(this, new RankObserver(this, 0));
                rankViewModel.rankings.observe(this, new RankObserver(this, 1));
                return;
            }
        }
        // Same failure as a generated view binding when a required child view is absent
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Shows a page of ranks in its section: the country's top users or the user's friends. The top
     * list gets a "previous" row after its first page and a "next" row while pages come full.
     */
    public final void showRanks(Ranks ranks, boolean topUsers) {
        // A missing page or ranking list is ignored, and the list is neither changed nor shown.
        if (ranks == null || ranks.getRankings() == null) {
            return;
        }
        ArrayList<Rank> items = topUsers ? topRankItems : otherRankItems;
        items.clear();
        // Example with topOffset 20 and topLimit 20: a page of 20 gives [itemRank, 20 ranks,
        // headerRank]. A last page of 7 gets no trailing marker. Friends pages never get markers.
        if (topUsers && rankViewModel.topOffset > 0) {
            items.add(itemRank);
        }
        items.addAll(ranks.getRankings());
        if (topUsers && ranks.getRankings().size() >= rankViewModel.topLimit) {
            items.add(headerRank);
        }
        // An empty friends page adds no section, but the list child is still shown below. The
        // title falls back to a string resource when the page has no description.
        if (!items.isEmpty()) {
            String title = !TextUtils.isEmpty(ranks.getDescription()) ? ranks.getDescription() : getString(topUsers ? R.string.rank : R.string.friends);
            rankAdapter.addSection(title.toUpperCase(), new RankListAdapter(this, items, userId));
        }
        rankAdapter.notifyDataSetChanged();
        viewBinding.flipper.setDisplayedChild(1);
    }

    @Override public void onClick(View v) {
        // Retry reloads both the rankings and the refresh. When still offline the tap does
        // nothing.
        if (v.getId() == R.id.btnRetry) {
            if (app.ui.AppUtils.isNetworkConnected()) {
                rankViewModel.loadRankings();
                rankViewModel.refresh();
            }
        } else if (v.getId() == R.id.txtMore) {
            // txtMore exists only in the privacy header, which is added on the non-modified or
            // private path.
            Intent infoIntent = new Intent(RankActivity.this, InfoActivity.class);
            infoIntent.putExtra("privacy", getPrivacySetting());
            startActivity(infoIntent);
        }
    }

    @Override public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rank, menu);
        return true;
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // This goes through the overridden finish, so the slide-out animation is applied.
            finish();
            return true;
        } else if (id == R.id.action_rank) {
            Intent infoIntent = new Intent(RankActivity.this, InfoActivity.class);
            infoIntent.putExtra("privacy", getPrivacySetting());
            startActivity(infoIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
