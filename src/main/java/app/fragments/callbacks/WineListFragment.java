/*
 * Shows the current user's wines from the local database in a list that can be filtered by a
 * search query, sorted, and refreshed by swiping. The adapter is built in onCreateView from a
 * query that uses the stored sort order. refreshDecorations adds section headers for every order
 * except latest wines and re-applies the filter. It runs on resume and whenever an event-bus event
 * about database or label scan changes arrives while the fragment is started. When scrolling
 * stops, the visible wines trigger queued-position checks for their label scans and one batched
 * activity request for reviews that are not yet pending.
 */
package app.fragments.callbacks;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.adapters.WineListAdapter;
import app.analytics.AnalyticsTracker;
import decoration.SectionHeaderDecoration;
import com.birbit.android.jobqueue.JobManager;
import app.filter2.SortOrder;
import on.FilterField;
import app.holders.EmptyMarker3;
import app.holders.DatabaseUpdatedEvent;
import app.holders.IdFlagParams;
import app.holders.LabelScanListNormalized;
import app.listeners.RefreshListeners;
import listeners.SearchQueryListener;
import app.search.SearchModeListener;

import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.SoltatorSwipeRefreshLayout;
import com.soltator.workers.CheckQueuedPositionWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.ui2.ColorUtils;
import app.ui2.WineListSortPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class WineListFragment extends Fragment implements SearchQueryListener {

    /** The list mode pages open with: none. */
    public static final int DEFAULT_MODE = 0;
   public static final int INITIAL_ORDER;
   public JobManager apiService;
   public SoltatorGoRestInterface restService;
   public AnalyticsTracker analyticsTracker;
   public TextView noMatchQueryText;
   public SearchModeListener listener;
   public RecyclerView wineList;
   public SoltatorSwipeRefreshLayout swipeRefresh;
   public WineListAdapter adapter;
   public SectionHeaderDecoration sectionDecoration;
   /**
    * Makes the screen-show analytics event fire only on the first resume of this fragment
    * instance.
    */
   public boolean screenShowTracked;
   /**
    * The current user's id, read once in onCreate and used to build the list query.
    */
   public long userId;
   public ViewGroup emptyView;
   public ViewGroup noMatchView;
   /**
    * Filter values by field; the SORT entry holds one string, the index of a SortOrder value, set
    * in onCreate.
    */
   public final HashMap<FilterField, ArrayList<String>> sortMap = new HashMap<>();
   /**
    * The current search text; when null or empty, an empty list shows the empty view rather than
    * the no-match view.
    */
   public String query = null;
   // Review ids whose activity has already been requested.
   public final ArrayList pendingReviewIds = new ArrayList<>();
   // When scrolling stops, requests activity for the reviews of the visible wines.
   public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
         // Requests go out once per scroll stop rather than for every scrolled frame.
         if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Assumes a LinearLayoutManager; both positions are inclusive, so rows 3 to 7 give
            // five ids.
            int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            ArrayList localIds = new ArrayList<>(lastPosition - firstPosition + 1);
            WineListFragment fragment = WineListFragment.this;
            for (int position = firstPosition; position <= lastPosition; position++) {
               // The adapter's item ids are matched against vintage local ids in the query below.
               localIds.add(Long.valueOf(fragment.adapter.getItemId(position)));
            }

            if (!localIds.isEmpty()) {
               QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
               Property localIdProperty = UserVintageDao.Properties.Local_id;
               WhereCondition inCondition = localIdProperty.in(localIds.toArray());
               WhereCondition[] moreConditions = new WhereCondition[0];
               queryBuilder.where(inCondition, moreConditions);
               // Loads all visible vintages in one query rather than one lookup per row.
               List vintages = queryBuilder.list();
               if (vintages != null && !vintages.isEmpty()) {
                  ArrayList<Long> labelScanIds = new ArrayList<>();
                  ArrayList reviewIds = new ArrayList<>();
                  HashMap vintageIdsByReview = new HashMap<>();
                  for (Object item : vintages) {
                     UserVintage vintage = (UserVintage) item;
                     LabelScan labelScan = vintage.getLabelScan();
                     // Only label scans that have an id are sent for position checks.
                     if (labelScan != null && labelScan.getId() != null) {
                        labelScanIds.add(vintage.getLabelScan().getId());
                     }

                     // Reviews are requested only for vintages with an id, because that id becomes
                     // the activity's object id; reviews without an id or already pending are
                     // skipped, so each scroll stop asks only for new ones.
                     if (vintage.getId() != null) {
                        Review review = vintage.getLocal_review();
                        if (review != null && review.getId() != null
                              && !fragment.pendingReviewIds.contains(review.getId())) {
                           reviewIds.add(review.getId());
                           vintageIdsByReview.put(review.getId(), vintage.getId());
                        }
                     }
                  }

                  if (!labelScanIds.isEmpty()) {
                     CheckQueuedPositionWorker.enqueueQueuedPositions(null, labelScanIds);
                  }

                  if (!reviewIds.isEmpty()) {
                     // Marked pending before the call is queued so the next scroll stop does not
                     // request them again; ActivityItemsCallback removes them only when the
                     // request fails.
                     fragment.pendingReviewIds.addAll(reviewIds);
                     // All review ids go in one request, joined into a single string with nulls
                     // left out.
                     fragment.restService.geActivitiesReviews(ColorUtils.joinWithoutNulls(reviewIds))
                           .enqueue(new ActivityItemsCallback(fragment, vintageIdsByReview, reviewIds));
                  }
               }
            }
         }
      }
   };

   static {
      INITIAL_ORDER = 0;
   }

   /**
    * Removing the decoration first keeps it from being added twice, and with latest-wines order
    * the list shows no section headers. The current query is then applied to the adapter's filter
    * again, so every caller gets decorations and filtering in step.
    */
   public final synchronized void refreshDecorations() {
      this.wineList.removeItemDecoration(this.sectionDecoration);
      if (!SortOrder.LATEST_WINES.equals(this.adapter.sortMode)) {
         this.wineList.addItemDecoration(this.sectionDecoration);
      }
      this.adapter.getFilter().filter(this.query);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      // If the host is not a SearchModeListener the cast fails, the exception is ignored and
      // listener stays null; the null checks in the data observer cover that case.
      try {
         this.listener = (SearchModeListener) context;
      } catch (Exception e) {
         ;
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The decoration takes its top height from resources; it is created once and then removed
      // and re-added by refreshDecorations.
      this.sectionDecoration = new SectionHeaderDecoration(this.getResources().getDimensionPixelSize(R.dimen.section_header_top_height), new SectionIndexAdapter(this));
      // The SORT entry starts as one string, the stored sort type for the My wines list;
      // onCreateView turns it back into a SortOrder.
      this.sortMap.put(FilterField.SORT, new ArrayList<>(Collections.singletonList(String.valueOf(WineListSortPrefs.getWineListSortType("My wines")))));
      this.userId = CoreApplication.getCurrentUserId();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_wine_list, container, false);
      this.wineList = (RecyclerView) view.findViewById(R.id.wine_list);
      this.emptyView = (ViewGroup) view.findViewById(android.R.id.empty);
      this.noMatchView = (ViewGroup) view.findViewById(R.id.no_match);
      this.noMatchQueryText = (TextView) view.findViewById(R.id.no_match_query);
      this.swipeRefresh = (SoltatorSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
      this.swipeRefresh.setOnRefreshListener(new RefreshListeners(this, 22));
      FragmentActivity activity = this.getActivity();
      Resources resources = this.getResources();
      Resources queryResources = this.getResources();
      HashMap<FilterField, ArrayList<String>> sortMap = this.sortMap;
      FilterField sortField = FilterField.SORT;
      List sortValues = sortMap.get(sortField);
      SortOrder sortOrder;
      // onCreate puts one value in this entry, so normally the else branch runs; if it is empty it
      // is reset to the stored type and latest wines is used.
      if (sortValues.isEmpty()) {
         List<String> defaultSort = Collections.singletonList(String.valueOf(WineListSortPrefs.getWineListSortType("My wines")));
         sortMap.put(sortField, new ArrayList<>(defaultSort));
         sortOrder = SortOrder.LATEST_WINES;
      } else {
         // The stored string is an index into SortOrder.values(): "0" selects the first declared
         // order, and a non-numeric or out-of-range value throws here.
         sortOrder = SortOrder.values()[Integer.parseInt((String) sortValues.get(0))];
      }

      // The query is built for this user with empty extra arguments, and the adapter is created
      // from it.
      String userVintageQuery = UserVintageQueries.buildUserVintageQuery(queryResources, sortOrder, "", "", this.userId, true);
      this.adapter = new WineListAdapter(activity, resources, userVintageQuery);
      this.wineList.setHasFixedSize(true);
      this.wineList.setAdapter(this.adapter);
      // Once the list has laid out its first rows, the section headers follow the sort order.
      this.wineList.post(this::refreshDecorations);
      this.wineList.addOnScrollListener(this.scrollListener);
      // Only onChanged is overridden, so the empty and no-match views update on full data changes,
      // not on item-range notifications.
      this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
         @Override
         public final void onChanged() {
            if (WineListFragment.this.adapter.getItemCount() == 0) {
               // Both views are hidden first so at most one shows: no-match with the query text
               // when a search is active, otherwise the empty view plus the listener's
               // onListEmpty.
               WineListFragment.this.emptyView.setVisibility(View.GONE);
               WineListFragment.this.noMatchView.setVisibility(View.GONE);
               if (!TextUtils.isEmpty(WineListFragment.this.query)) {
                  WineListFragment.this.noMatchView.setVisibility(View.VISIBLE);
                  WineListFragment.this.noMatchQueryText.setText(WineListFragment.this.query);
               } else {
                  WineListFragment.this.emptyView.setVisibility(View.VISIBLE);
                  if (WineListFragment.this.listener != null) {
                     WineListFragment.this.listener.onListEmpty();
                  }
               }
            } else {
               WineListFragment.this.emptyView.setVisibility(View.GONE);
               WineListFragment.this.noMatchView.setVisibility(View.GONE);
               if (WineListFragment.this.listener != null) {
                  WineListFragment.this.listener.onListNotEmpty();
               }
            }

         }
      });
      WineListAdapter wineListAdapter = this.adapter;
      // The adapter filters by the current user id read again here, independent of the userId
      // field.
      wineListAdapter.filterId = CoreApplication.getCurrentUserId();
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         // An order_by argument, when given, overrides the adapter's ordering; without it the
         // adapter keeps its own value.
         String orderBy = arguments.getString("order_by");
         if (orderBy != null) {
            wineListAdapter.orderBy = orderBy;
         }
      }

      return view;
   }

   /**
    * Event handlers run on the main thread and only between onStart and onStop, while the fragment
    * is registered.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(DatabaseUpdatedEvent event) {
      this.refreshDecorations();
      // swipeRefresh is null until onCreateView runs; a database update ends the swipe refresh
      // spinner.
      if (this.swipeRefresh != null) {
         this.swipeRefresh.setInRefreshState(false);
      }

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(LabelScanListNormalized event) {
      this.refreshDecorations();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(IdFlagParams param) {
      DatabaseHelper.getLabelScanDao2().load(param.itemId);
      this.refreshDecorations();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(EmptyMarker3 event) {
      this.refreshDecorations();
      // Like a database update, this event also ends the refresh spinner.
      if (this.swipeRefresh != null) {
         this.swipeRefresh.setInRefreshState(false);
      }

   }

   @Override
   public final void onQueryTextChange(String query) {
      // The query is saved so that refreshDecorations and the no-match view later use the same
      // text.
      this.query = query;
      this.adapter.getFilter().filter(query);
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.refreshDecorations();
      // The item count is taken at first resume, so items loaded later are not in the reported
      // number.
      if (!this.screenShowTracked) {
         this.analyticsTracker.trackEvent(Analytics.AnalyticsEvent.WINE_LIST_SCREEN_SHOW, "List", "My wines", "Number of wines", this.adapter.getItemCount());
         this.screenShowTracked = true;
      }

   }

   @Override
   public final void onStart() {
      super.onStart();
      // Registration is tied to start and stop, so the list is refreshed by events only while the
      // fragment is started.
      EventBus.getDefault().register(this);
   }

   @Override
   public final void onStop() {
      EventBus.getDefault().unregister(this);
      super.onStop();
   }
}
