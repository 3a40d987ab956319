/*
 * Shows one user's wine ratings as a paged list and keeps the list in step with later changes.
 * onViewCreated wires the views, adapter and paging helper. It then either starts loading page 0
 * or, for a locally stored user whose visibility is none, shows a notice instead. Each page is
 * fetched by a background AsyncTask as activity items, turned into rating records, given price
 * data and appended to the adapter on the main thread. At most one task runs at a time. Results
 * from request code 1007 and changes to the logo preference refresh the shown rows.
 */
package profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ReviewListAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.PagingScrollHelper;

import analytics.Analytics;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.UserVintageUtils;
import model.VintageUtils;

public class ProfileReviewsFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, PagingScrollHelper.Callbacks {
    
    public static final int DEFAULT_TAB_INDEX = 0;
    /**
     * Non-null while a page load is running. onPostExecute and onDestroy set it back to null.
     */
    public AsyncTask<Void, Void, List<UserVintageUnifiedBackend>> loadTask;
    public ReviewListAdapter adapter;
    public SoltatorGoRestInterface api;
    public View emptyLayout;
    public TextView messageView;
    public View progressContainer;
    public RecyclerView recyclerView;
    public PagingScrollHelper pagingHelper;
    public String userSeo;
    public long userId;

    public ProfileReviewsFragment() {}

    /**
     * Subclasses can override this hook, like defaultActionType and listType, to change paging and
     * what the adapter is told.
     */
    public PagingScrollHelper createPagingHelper(Bundle savedInstanceState) {
        return new PagingScrollHelper(this, savedInstanceState);
    }

    public UserVintageUnified.ActionType defaultActionType() {
        return UserVintageUnified.ActionType.WAS_RATED;
    }

    public SearchSource listType() {
        // Picks the "my profile" source only when userId equals CoreApplication.i(). Both results
        // are top-rated sources.
        return userId == CoreApplication.i() ? SearchSource.MYPROFILE_TOPRATED : SearchSource.PROFILE_TOPRATED;
    }

    @Override
    public void loadNextPage(final long nextPage) {
        // A request made while a load is running is dropped, not queued.
        if (this.loadTask == null) {
            AsyncTask<Void, Void, List<UserVintageUnifiedBackend>> task = new AsyncTask<Void, Void, List<UserVintageUnifiedBackend>>() {
                @Override
                public List<UserVintageUnifiedBackend> doInBackground(Void... voidArr) {
                    try {
                        String userKey;
                        // The SEO name is preferred as the user key. An empty or null name falls
                        // back to the numeric id, so id 42 becomes "42".
                        if (!TextUtils.isEmpty(ProfileReviewsFragment.this.userSeo)) {
                            userKey = ProfileReviewsFragment.this.userSeo;
                        } else {
                            userKey = Long.toString(ProfileReviewsFragment.this.userId);
                        }
                        // Pages hold 20 items, so the offset is page × 20: page 0 asks for items
                        // 0–19 and page 2 starts at offset 40. The call is synchronous because
                        // this already runs off the main thread.
                        List<ActivityItem> activities = ProfileReviewsFragment.this.api.getRatingActivities(userKey, (int) nextPage * 20, 20, null).execute().body();
                        List<UserVintageUnifiedBackend> list = new ArrayList<>();
                        if (activities != null && !activities.isEmpty()) {
                            ArrayList arrayList = new ArrayList(activities.size());
                            for (ActivityItem activityItem : activities) {
                                // Activity items of any other object type are skipped, so a page
                                // can yield fewer than 20 ratings.
                                if (activityItem.object_type == ActivityObjectType.user_vintage) {
                                    UserVintageUnifiedBackend unified = UserVintageUtils.toUnifiedBackend((UserVintageBackend) activityItem.getObject());
                                    // onActivityResult later finds rows by this activity id.
                                    unified.activityId = activityItem.id;
                                    unified.userBackend = activityItem.subject;
                                    unified.statistics = activityItem.statistics;
                                    unified.userContext = activityItem.user_context;
                                    list.add(unified);
                                    VintageBackend vintageBackend = unified.vintage;
                                    // Each kept vintage's id is collected for a single batch price
                                    // lookup after the loop.
                                    VintageUtils.prepare(vintageBackend, false);
                                    arrayList.add(Long.valueOf(vintageBackend.getId()));
                                }
                            }
                            PriceAvailabilityResponse priceResponse = PriceAvailabilityHelper.fetchPriceAvailability(arrayList);
                            // Prices are attached only when the response has a market currency and
                            // a vintage map; otherwise the ratings are shown without prices. A
                            // rating whose vintage id is not in the map also gets no price.
                            if (!(priceResponse == null || priceResponse.market == null || priceResponse.market.currency == null || priceResponse.vintages == null)) {
                                for (UserVintageUnifiedBackend userVintageUnifiedBackend : list) {
                                    Vintage vintage = userVintageUnifiedBackend.vintage;
                                    if (priceResponse.vintages.containsKey(vintage.getId())) {
                                        userVintageUnifiedBackend.priceAvailabilityBackend = priceResponse.vintages.get(vintage.getId());
                                        userVintageUnifiedBackend.currency = priceResponse.market.currency;
                                    }
                                }
                            }
                        }
                        // Reports the count left after filtering, for example 17 if three items
                        // were skipped. On an IOException this line is not reached and null is
                        // returned.
                        ProfileReviewsFragment.this.pagingHelper.setAdded(list.size());
                        return list;
                    } catch (IOException unused) {
                        return null;
                    }
                }

                @Override
                public void onPostExecute(List<UserVintageUnifiedBackend> list) {
                    // Only an empty or failed first page shows the empty layout. An empty later
                    // page adds nothing, and a failed later page leaves the list unchanged.
                    if (nextPage == 0 && (list == null || list.isEmpty())) {
                        ProfileReviewsFragment.this.recyclerView.setVisibility(View.GONE);
                        ProfileReviewsFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                        ProfileReviewsFragment.this.emptyLayout.setAlpha(0.0f);
                        ProfileReviewsFragment.this.emptyLayout.animate().alpha(1.0f);
                        if (ProfileReviewsFragment.this.userId == CoreApplication.i()) {
                            ProfileReviewsFragment.this.messageView.setText(R.string.profile_screen_you_havent_rated_any_wines_yet);
                        } else {
                            // For other users the alias comes from the local database. If no user
                            // is stored, the message is formatted with an empty string.
                            User byPk = DatabaseHelper.getUserDao2().load(ProfileReviewsFragment.this.userId);
                            TextView textView = ProfileReviewsFragment.this.messageView;
                            ProfileReviewsFragment profileReviewsFragment = ProfileReviewsFragment.this;
                            int messageRes = R.string.profile_screen_hasnt_rated_any_wines_yet;
                            Object[] formatArgs = new Object[1];
                            formatArgs[0] = byPk != null ? byPk.getAlias() : "";
                            textView.setText(profileReviewsFragment.getString(messageRes, formatArgs));
                        }
                    } else if (list != null) {
                        ReviewListAdapter adapter = ProfileReviewsFragment.this.adapter;
                        adapter.items.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // Runs on every outcome, so the spinner hides and the next loadNextPage call
                    // is accepted again.
                    ProfileReviewsFragment.this.progressContainer.setVisibility(View.GONE);
                    ProfileReviewsFragment.this.loadTask = null;
                }
            };
            this.loadTask = task;
            task.execute(new Void[0]);
            // The spinner appears only for the first page. Later pages load without it.
            if (nextPage == 0) {
                this.progressContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 1007 when the result is RESULT_OK (-1) and a data intent is
        // present.
        if (requestCode == 1007 && resultCode == -1 && data != null) {
            long activityId = data.getLongExtra("activity_id", 0);
            // A value of -1 marks a count that was not sent and leaves the stored count unchanged.
            // A missing like id instead clears the like.
            int likeCount = data.getIntExtra("like_count", -1);
            int commentsCount = data.getIntExtra("comments", -1);
            long userContextLikeId = data.getLongExtra("like", -1);
            if (this.adapter != null && this.adapter.items != null) {
                Iterator<UserVintageUnifiedBackend> it = this.adapter.items.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    UserVintageUnifiedBackend rating = it.next();
                    // Only the first rating with a matching activity id is updated. Missing
                    // statistics or user-context objects are created before the values are
                    // written.
                    if (activityId == rating.activityId.longValue()) {
                        if (rating.statistics == null) {
                            rating.statistics = new ActivityStatistics();
                        }
                        if (likeCount != -1) {
                            rating.statistics.setLikes_count(likeCount);
                        }
                        if (commentsCount != -1) {
                            rating.statistics.setComments_count(commentsCount);
                        }
                        if (rating.userContext == null) {
                            rating.userContext = new UserContext();
                        }
                        if (userContextLikeId != -1) {
                            rating.userContext.setLike_id(Long.valueOf(userContextLikeId));
                        } else {
                            rating.userContext.setLike_id(null);
                        }
                        break;
                    }}
                // The adapter is redrawn even when no row matched.
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null and hold these keys, as ProfilePagerAdapter sets them. A
        // missing id reads as 0.
        userId = getArguments().getLong("arg_user_id");
        userSeo = getArguments().getString("arg_user_seo");
        getActivity();
        getFragmentManager();
        // The listener is removed again in onDestroy.
        CoreApplication.b.h().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.profile_list_legacy_fragment, viewGroup, false);

        return inflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Once cancelled, the task does not run onPostExecute, so its results never reach
            // views that have been torn down.
            loadTask.cancel(true);
            this.loadTask = null;
        }
        CoreApplication.b.h().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Relies on onViewCreated having created pagingHelper before any state is saved.
        pagingHelper.onSaveInstanceState(bundle);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the logo preference triggers a redraw, and only when rows are shown and userId
        // equals CoreApplication.i().
        if ("pref_key_logo".equals(key) && this.adapter != null && this.adapter.getItemCount() > 0 && this.userId == CoreApplication.i()) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // progressContainer must be assigned before loadNextPage(0), which shows it right after
        // starting the task. emptyLayout and messageView are also found before that call, so they
        // are set by the time onPostExecute uses them.
        this.progressContainer = view.findViewById(R.id.progressBarContainer);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.pagingHelper = createPagingHelper(bundle);
        this.recyclerView.addOnScrollListener(this.pagingHelper);
        this.adapter = new ReviewListAdapter(getActivity(), listType(), this.userId);
        this.adapter.fragment = this;
        this.adapter.actionType = defaultActionType();
        this.recyclerView.setAdapter(this.adapter);
        this.emptyLayout = view.findViewById(R.id.emptyLayout);
        this.messageView = view.findViewById(R.id.txtTabsMessage);
        User byPk = DatabaseHelper.getUserDao2().load(this.userId);
        // Loading goes ahead unless a locally stored user has visibility none. An unknown user or
        // a null visibility still loads.
        if (byPk == null || byPk.getVisibility() == null || byPk.getVisibility() != UserVisibility.none) {
            loadNextPage(0);
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.emptyLayout.setAlpha(0.0f);
            this.emptyLayout.animate().alpha(1.0f);
            this.messageView.setText(R.string.no_one_can_follow);
        }
        // Matches only when a subclass's listType returns PROFILE_LATEST. The ratings count is
        // sent as 0 when there is no stored user or no statistics.
        if (SearchSource.PROFILE_LATEST.equals(listType())) {
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_LIST_SCREEN_SHOW, "List", "User reviews - Latest", "Number of wines", byPk != null && byPk.getUserStatistics() != null ? byPk.getUserStatistics().getRatings_count().intValue() : 0);
        }
    }
}
