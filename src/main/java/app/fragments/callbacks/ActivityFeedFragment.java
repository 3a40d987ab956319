/*
 * Shows a paginated feed of activity items in a RecyclerView backed by ActivityFeedAdapter.
 * Position 0 is always a header, and position 1 may hold a top stories, onboarding or register
 * row. onCreateView fills the list from activities cached in the local database. onResume,
 * pull-to-refresh and RefreshFeedParams events then fetch pages through loadActivities, and
 * FeedPrefetchTask warms, saves and appends each page. FeedLoadTask picks top stories off the main
 * thread and posts them back as a FeedListsParams event, which arrives only while the fragment is
 * registered with EventBus between onStart and onStop.
 */
package app.fragments.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soltator.activityfeed.R;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ViewToActivity;
import com.soltator.databasemanager.vivinomodels.ViewToActivityDao;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.PaginatedRecyclerView;
import com.soltator.views.SoltatorSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.IntStream;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapters.ActivityFeedAdapter;
import app.adapters.ActivityFeedListener;
import app.checkout3.ClickDispatcher;
import app.dispatch6.CallbackDispatcher;
import app.holders.ActivityParams;
import app.holders.FeedListsParams;
import app.holders.IdErrorParams;
import app.holders.IdListParams;
import app.holders.IdListParamsK;
import app.holders.OnboardingParams;
import app.holders.RefreshFeedParams;
import app.jobs.FetchActivityFeedJob;

import analytics.Analytics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.ui2.ActivityFeedSync;
import model.ActivityFilters;
import app.ui2.ActivityIdPredicate;
import model.TopStoryPicker;
import com.soltator.jsonModels.TopStory;
import app.ui2.DialogHelper;
import app.ui2.OneShotFlag;
import app.ui2.PriceAvailabilityHelper;
import com.birbit.android.jobqueue.JobManager;
import user.util.UserUtils;
import soltator.database.DatabaseHelper;

public class ActivityFeedFragment extends Fragment implements ActivityFeedListener {

    public static final int DEFAULT_INDEX = 0;

    public ActivityFeedAdapter adapter;
    public PaginatedRecyclerView feedView;
    public SoltatorSwipeRefreshLayout refreshLayout;
    public View newPostsView;
    public RecyclerView.OnItemTouchListener touchListener;
    /**
     * Job queue that starts FetchActivityFeedJob alongside each full reload; it must be set before
     * any refresh runs.
     */
    public JobManager eventBus;
    /**
     * Used by loadActivities, so it must be set before onResume triggers the first load.
     */
    public SoltatorGoRestInterface restApi;
    /**
     * Read in onCreateView for the profile_modified flag, so it must be set before the view is
     * created.
     */
    public SharedPreferences prefs;

    /**
     * Id of the last activity seen, taken from the cached list in onCreateView and from each
     * non-empty page in loadActivities.
     */
    public long lastItemId = 0;
    /**
     * Stops a second refresh while one is running. The onResponse and onFailure handlers in
     * loadActivities reset it.
     */
    public final OneShotFlag loadGuard = new OneShotFlag();
    /**
     * Last-visible position last reported to analytics; it only grows, and only by more than 5 at
     * a time.
     */
    public int lastScrollPosition = 0;
    /**
     * Makes onResume start the first network load only once per fragment instance.
     */
    public boolean firstLoad = true;


    public ActivityFeedFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Host activities that implement OnItemTouchListener get item touches forwarded; for
            // any other host the cast fails, touchListener stays null, and onCreateView checks for
            // that.
            this.touchListener = (RecyclerView.OnItemTouchListener)context;
        } catch (ClassCastException e) {
            // The host does not listen for item touches.
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built in onCreate rather than in onCreateView, so the header row added
        // here is created once per fragment and outlives view recreation.
        this.adapter = new ActivityFeedAdapter(this, this.getActivity());
        ActivityItem header = new ActivityItem();
        header.object_type = ActivityObjectType.header;
        // The header has id Integer.MAX_VALUE and sits at position 0; rebuildFeed and
        // updateOnboarding read item 0 and re-add it after clearing, and the top stories row uses
        // the next lower id so the two stay distinct.
        header.id = 2147483647L;
        this.adapter.addItem(header);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_feed, container, false);
        this.feedView = (PaginatedRecyclerView)view.findViewById(R.id.feed);
        this.refreshLayout = (SoltatorSwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        this.newPostsView = view.findViewById(R.id.new_posts);
        this.feedView.setHasFixedSize(true);
        this.feedView.setAdapter(this.adapter);
        this.feedView.setHasFixedSize(true);
        if(this.touchListener != null) {
            this.feedView.addOnItemTouchListener(this.touchListener);
        }

        this.feedView.addOnLoadMoreListener(new CallbackDispatcher(this, 22));
        this.newPostsView.setOnClickListener(new ClickDispatcher(this, 9));
        this.feedView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The checks below run once per finished scroll, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // The cast requires the feed to use a LinearLayoutManager; any other layout
                    // manager throws ClassCastException here.
                    int pos = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                    // Position 1 as the last visible row means only the top rows are on screen, so
                    // the new posts banner is hidden.
                    if(pos == 1) {
                        ActivityFeedFragment.this.newPostsView.setVisibility(View.GONE);
                    }

                    // Reports in steps: with lastScrollPosition 0, stopping at position 6 fires
                    // the event and stores 6, and the next event needs a position above 11.
                    if(pos > ActivityFeedFragment.this.lastScrollPosition + 5) {
                        ActivityFeedFragment.this.lastScrollPosition = pos;
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.FRIENDS_FEED_SCROLLED, "Activities scrolled", ActivityFeedFragment.this.lastScrollPosition);
                    }
                }

            }
        });
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A load already in flight turns this swipe into a no-op, and that load's callback
                // stops the spinner.
                if(!ActivityFeedFragment.this.loadGuard.tryAcquire()) {
                    return;
                }
                // rebuildFeed clears the FEED links and trims the adapter, then loadActivities(0)
                // fetches the first page, which rebuilds again on success before appending.
                ActivityFeedFragment.this.rebuildFeed();
                ActivityFeedFragment.this.eventBus.addJobInBackground(new FetchActivityFeedJob());
                ActivityFeedFragment.this.loadActivities(0L);
            }
        });
        // The row added here lands at position 1, where rebuildFeed looks for a row to keep:
        // onboarding when the flag is set and the user follows nobody, registerNow when the flag
        // is unset.
        if(this.prefs.getBoolean("profile_modified", false)) {
            if(UserUtils.currentUser() != null && UserUtils.currentUser().getUserStatistics() != null && UserUtils.currentUser().getUserStatistics().getFollowings_count() == 0) {
                ActivityItem onboarding = new ActivityItem();
                onboarding.object_type = ActivityObjectType.onboarding;
                this.adapter.addItem(onboarding);
            }
        } else {
            ActivityItem registerNow = new ActivityItem();
            registerNow.object_type = ActivityObjectType.registerNow;
            this.adapter.addItem(registerNow);
        }

        // Cached feed activities from the local database
        QueryBuilder<Activity> qb = DatabaseHelper.getActivityDao2().queryBuilder();
        // Only activities linked to a ViewToActivity row for the FEED view are read, at most 50.
        qb.join(ViewToActivity.class, ViewToActivityDao.Properties.ActivityId).where(ViewToActivityDao.Properties.View.eq(ViewToActivity.ViewType.FEED.number()));
        qb.limit(50);
        ArrayList items = ActivityFeedSync.toActivityItems(qb.list());
        if(!items.isEmpty()) {
            this.lastItemId = ((ActivityItem)items.get(items.size() - 1)).id;
        }

        this.adapter.addItems(ActivityFilters.filterDisplayable(items));
        // These 25 activities are read before rebuildFeed, which deletes the FEED links both
        // queries join on and also resets the adapter to the header and position-1 row, dropping
        // the items added just above.
        List acitivities = ActivityFeedSync.getActivitiesByViewType(ViewToActivity.ViewType.FEED, 25);
        List activityItems = ActivityFilters.filterDisplayable(ActivityFeedSync.toActivityItems(acitivities));
        this.rebuildFeed();
        // The insert position is taken after the rebuild so the notified range covers only the new
        // rows; with header and onboarding left, 25 items are reported at positions 2 to 26.
        int insertStart = this.adapter.getItemCount();
        this.adapter.addItems(activityItems);
        this.adapter.notifyItemRangeInserted(insertStart, activityItems.size());
        (new ActivityFeedFragment.FeedLoadTask()).execute(new Void[0]);
        return view;
    }

    // Resets the feed to the header and, if present, the top stories, onboarding or register item.
    public final void rebuildFeed() {
        // Deletes every ViewToActivity row for the FEED view without detaching cached entities, so
        // the cached-feed query finds nothing until FEED links are written again.
        QueryBuilder feedQuery = DatabaseHelper.getDaoSession().getViewToActivityDao().queryBuilder();
        feedQuery.where(ViewToActivityDao.Properties.View.eq(ViewToActivity.ViewType.FEED.number()), new WhereCondition[0]);
        feedQuery.buildDelete().executeDeleteWithoutDetachingEntities();
        // Requires the header at position 0; only position 1 is checked for a row to keep, so a
        // special row anywhere else is dropped.
        ActivityItem header = this.adapter.getItem(0);
        ActivityItem topStories = null;
        if(this.adapter.getItemCount() > 1) {
            topStories = this.adapter.getItem(1);
        }

        this.adapter.clearItems();
        this.adapter.addItem(header);
        if(topStories != null && (ActivityObjectType.topStories.equals(topStories.object_type) || ActivityObjectType.onboarding.equals(topStories.object_type) || ActivityObjectType.registerNow.equals(topStories.object_type))) {
            this.adapter.addItem(topStories);
        }

        this.adapter.notifyDataSetChanged();
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(IdListParamsK event) {
        // Sticky events are removed once handled, otherwise EventBus would deliver them again on
        // the next register in onStart.
        EventBus.getDefault().removeStickyEvent(event);
        // A null id list is ignored.
        if(event.ids != null) {
            Iterator iterator = event.ids.iterator();

            while(iterator.hasNext()) {
                Long id = (Long)iterator.next();
                this.adapter.refreshItemByObjectId(id);
            }
        }

    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(IdListParams event) {
        EventBus.getDefault().removeStickyEvent(event);
        if(event.ids != null) {
            Iterator iterator = event.ids.iterator();

            while(iterator.hasNext()) {
                Long id = (Long)iterator.next();
                this.adapter.removeItemByObjectId(id);
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventThread(FeedListsParams topStoriesParam) {
        // This event is not sticky, so top stories posted while the fragment is stopped are lost;
        // if position 1 already holds top stories the event is ignored, so the row is never
        // inserted twice.
        if(this.adapter.getItemCount() > 1) {
            ActivityItem topStories = this.adapter.getItem(1);
            if(ActivityObjectType.topStories.equals(topStories.object_type)) {
                return;
            }
        }

        ActivityItem topStories1 = new ActivityItem();
        topStories1.id = 2147483646L;
        topStories1.object_type = ActivityObjectType.topStories;
        topStories1.object = topStoriesParam.topStories;
        // Inserted directly under the header, which pushes any onboarding or register row down to
        // position 2.
        this.adapter.insertItem(1, topStories1);
        this.adapter.notifyItemInserted(1);
        // The new posts banner appears only when the list is scrolled more than 500 scroll units
        // from the top, where the new row is out of sight.
        if(this.feedView.computeVerticalScrollOffset() > 500) {
            this.newPostsView.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(ActivityParams activityParams) {
        EventBus.getDefault().removeStickyEvent(activityParams);
        // New activities go right below the header, or below position 1 when that is a special
        // row: with header and top stories, the item lands at 2. Only position 1 is checked, so
        // with both top stories and onboarding present it lands between them.
        short index = 1;
        ActivityItem item = this.adapter.getItem(1);
        if(item != null && (ActivityObjectType.topStories.equals(item.object_type) || ActivityObjectType.onboarding.equals(item.object_type) || ActivityObjectType.registerNow.equals(item.object_type))) {
            index = 2;
        }

        this.adapter.insertItem(index, activityParams.activityItem);
        this.adapter.notifyItemInserted(index);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(OnboardingParams onboardingParams) {
        this.updateOnboarding();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(IdErrorParams idErrorParams) {
        // The snackbar needs an attached activity and a non-empty error message; the row update
        // below runs either way.
        if(this.getActivity() != null && idErrorParams.error != null && !TextUtils.isEmpty(idErrorParams.error.getMessage())) {
            DialogHelper.showSnackbarMessage(this.getActivity(), idErrorParams.error.message);
        }

        long id = idErrorParams.itemId;
        ArrayList<ActivityItem> items = (ArrayList)this.adapter.getItems();
        // Finds the first row index that ActivityIdPredicate accepts for this id, or -1 when none
        // does.
        int index = IntStream.range(0, items.size()).filter(new ActivityIdPredicate(id, items)).findFirst().orElse(-1);
        if(index != -1) {
            // Notifying with a payload lets the adapter rebind the row partially instead of fully.
            this.adapter.notifyItemChanged(index, "");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first load shows the spinner and calls loadActivities directly, without taking
        // loadGuard.
        if(this.firstLoad) {
            this.firstLoad = false;
            this.refreshLayout.setInRefreshState(true);
            this.loadActivities(0L);
        }

        // Runs on every resume so an onboarding row goes away once the user follows someone.
        this.updateOnboarding();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(this.refreshLayout != null) {
            // Stops a spinner left running by a load whose callback has not arrived yet.
            this.refreshLayout.setInRefreshState(false);
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        // Matches the registration in onStart; events posted while stopped are missed unless they
        // are sticky.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventThread(RefreshFeedParams fragmentEvent) {
        // Same sequence as pull-to-refresh, but the spinner is turned on here because no swipe
        // started it.
        if(!this.loadGuard.tryAcquire()) {
            return;
        }
        this.refreshLayout.setInRefreshState(true);
        this.rebuildFeed();
        this.eventBus.addJobInBackground(new FetchActivityFeedJob());
        this.loadActivities(0L);
    }

    /**
     * Scans the adapter's view types for ONBOARDING. If that row is present and the user's
     * following count is no longer zero, the list is reset to the header and the first page is
     * fetched again.
     */
    public final void updateOnboarding() {
        ActivityFeedAdapter feedAdapter = this.adapter;
        boolean hasOnboarding = false;
        synchronized(feedAdapter) {
            Iterator iterator = feedAdapter.viewTypes.iterator();
            while(iterator.hasNext()) {
                if(ActivityFeedAdapter.ViewType.ONBOARDING.equals(iterator.next())) {
                    hasOnboarding = true;
                    break;
                }
            }
        }
        if(hasOnboarding && UserUtils.currentUser() != null && UserUtils.currentUser().getUserStatistics() != null && UserUtils.currentUser().getUserStatistics().getFollowings_count() != 0) {
            // The onboarding row has done its job: the feed is reloaded without it.
            this.feedView.post(() -> {
                // Posted to the feed view, so the reload runs later on the main thread, and it is
                // dropped if another guarded load is already running.
                if(!this.loadGuard.tryAcquire()) {
                    return;
                }
                ActivityItem header = this.adapter.getItem(0);
                // Unlike rebuildFeed, this keeps only the header and leaves the FEED links in the
                // database in place.
                this.adapter.clearItems();
                this.adapter.addItem(header);
                this.adapter.notifyDataSetChanged();
                this.eventBus.addJobInBackground(new FetchActivityFeedJob());
                this.loadActivities(0L);
            });
        }
    }

    /**
     * Fetches up to 25 activities starting from since, with 0 meaning the first page; synchronized
     * covers only the enqueueing, and Retrofit delivers the callbacks on the main thread.
     */
    public final synchronized void loadActivities(long since) {
        this.restApi.getActivities(since, 25L).enqueue(new Callback<List<ActivityItem>>() {
            @Override
            public void onFailure(Call<List<ActivityItem>> call, Throwable t) {
                Log.e("HomeFeedFragment", "getActivities onFailure: " + t);
                // The guard is released on failure as well, so a later refresh is not blocked.
                ActivityFeedFragment.this.loadGuard.reset();
                ActivityFeedFragment.this.refreshLayout.setInRefreshState(false);
            }

            @Override
            public void onResponse(Call<List<ActivityItem>> call, Response<List<ActivityItem>> response) {
                ActivityFeedFragment.this.loadGuard.reset();
                if(response.isSuccessful()) {
                    List<ActivityItem> items = response.body();
                    // An empty page marks the end of pagination and skips the prefetch.
                    if(items.size() == 0) {
                        ActivityFeedFragment.this.feedView.setLastPage();
                        ActivityFeedFragment.this.refreshLayout.setInRefreshState(false);
                        return;
                    }

                    if(!items.isEmpty()) {
                        ActivityFeedFragment.this.lastItemId = items.get(items.size() - 1).id;
                    }

                    // A first-page load replaces the feed, while any other since value appends to
                    // it.
                    if(since == 0L) {
                        ActivityFeedFragment.this.rebuildFeed();
                        ActivityFeedFragment.this.adapter.notifyDataSetChanged();
                    }

                    (new ActivityFeedFragment.FeedPrefetchTask(ActivityFeedFragment.this.adapter)).execute(new List[]{items});
                }

                // Reached for successful and unsuccessful HTTP responses alike, so the spinner
                // stops in both cases.
                ActivityFeedFragment.this.refreshLayout.setInRefreshState(false);
            }
        });
    }

    /**
     * Runs in the background to preload images and database rows for a fetched page and save it,
     * then appends the displayable items on the main thread and asks for price availability. It
     * holds the adapter, not the fragment.
     */
    public static final class FeedPrefetchTask extends AsyncTask<List<ActivityItem>, Void, List<ActivityItem>> {
        public final ActivityFeedAdapter adapter;

        public FeedPrefetchTask(ActivityFeedAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        @SafeVarargs
        public final List<ActivityItem> doInBackground(List<ActivityItem>... lists) {
            List items = lists[0];
            Iterator iterator = items.iterator();

            // Warm the image cache for wine photos.
            while(iterator.hasNext()) {
                ActivityItem model = (ActivityItem)iterator.next();
                if(ActivityObjectType.user_vintage.equals(model.object_type)) {
                    UserVintageBackend userVintageBackend = (UserVintageBackend)model.getObject();
                    WineImageBackend image = userVintageBackend.image;
                    // Prefers the user's own photo; when that is null, the vintage's image is
                    // used, in both cases the large variation.
                    Uri large = (image != null ? image.variations : userVintageBackend.vintage.image.variations).large;
                    // fetch() downloads the image into Picasso's cache without a target.
                    Picasso.get().load(large).fetch();
                }
            }

            iterator = items.iterator();

            // Preload the related database entries.
            while(iterator.hasNext()) {
                ActivityItem model = (ActivityItem)iterator.next();
                // Loads by subject_id for the user and by the activity id for the user context and
                // statistics; the results are discarded.
                DatabaseHelper.getUserDao2().load(Long.valueOf(model.subject_id));
                DatabaseHelper.getUserContextDao2().load(Long.valueOf(model.id));
                DatabaseHelper.getActivityStatisticsDao2().load(Long.valueOf(model.id));
                com.soltator.databasemanager.othermodels.Context context = model.context;
                if(context != null) {
                    // A zero level or style id is skipped.
                    if(model.context.parameters.level_id != 0L) {
                        DatabaseHelper.getDaoSession().getWineStyleLevelDao().load(Long.valueOf(model.context.parameters.level_id));
                    }

                    if(model.context.parameters.style_id != 0L) {
                        DatabaseHelper.getWineStyleDao2().load(Long.valueOf(model.context.parameters.style_id));
                    }
                }
            }

            // Every fetched item is saved under the FEED view, including ones the filter then
            // drops, so the cached feed in onCreateView sees the full page.
            ActivityFeedSync.saveActivities(items, ViewToActivity.ViewType.FEED);
            return ActivityFilters.filterDisplayable(items);
        }

        @Override
        public final void onPostExecute(List<ActivityItem> feedItems) {
            // New rows go after the current last row: with 27 rows and 25 new items, positions 27
            // to 51 are reported.
            int insertStart = this.adapter.getItemCount();
            this.adapter.addItems(feedItems);
            int insertSize = feedItems.size();
            this.adapter.notifyItemRangeInserted(insertStart, insertSize);
            ArrayList priceRequest = new ArrayList(feedItems.size());
            Iterator iterator = feedItems.iterator();

            while(iterator.hasNext()) {
                ActivityItem itemBase = (ActivityItem)iterator.next();
                if(ActivityObjectType.user_vintage.equals(itemBase.object_type)) {
                    // Only user_vintage items add a vintage id, so the request list may be empty.
                    priceRequest.add(Long.valueOf(((UserVintageBackend)itemBase.getObject()).vintage.getId()));
                }
            }

            // Once prices load, the callback re-notifies exactly the range inserted above.
            PriceAvailabilityHelper.fetchAndNotify(priceRequest, new PriceUpdateCallback(this, insertStart, insertSize));
        }

    }

    /**
     * Picks top stories from up to 100 FEED activities in the background and posts them as
     * FeedListsParams on the main thread.
     */
    public static final class FeedLoadTask extends AsyncTask<Void, Void, List<TopStory>> {

        @Override
        public final List<TopStory> doInBackground(Void... voids) {
            List activities = ActivityFeedSync.getActivitiesByViewType(ViewToActivity.ViewType.FEED, 100);
            TopStoryPicker picker = new TopStoryPicker();
            synchronized(picker) {
                return picker.pickTopStories(ActivityFeedSync.toActivityItems(activities));
            }
        }

        @Override
        public final void onPostExecute(List<TopStory> result) {
            // The top stories row is shown only for more than 2 stories.
            if(!result.isEmpty() && result.size() > 2) {
                EventBus.getDefault().post(new FeedListsParams(result, null));
            }

        }
    }
}
