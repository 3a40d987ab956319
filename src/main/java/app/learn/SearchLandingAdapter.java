/*
 * Builds the search landing list as an ordered chain of binders: a recent-searches section from
 * the stored history table, then a popular section showing either the given categories or a
 * popular-search string array. When history exists, the first three binders are the title, the
 * history adapter and the show-all adapter, at indexes 0, 1 and 2. ShowAllClickListener relies on
 * that order.
 */
package app.learn;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.MelraRoHistory;
import com.soltator.databasemanager.vivinomodels.MelraRoHistoryDao;

import app.analytics.AnalyticsTracker;
import analytics.Analytics;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import app.callbacks.CallbackDispatcher;
import soltator.database.DatabaseHelper;
import app.popular.SectionView;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import soltator.web.app.R;

public final class SearchLandingAdapter extends ListBindAdapter implements ShowAllAdapter.ShowAllListener, SearchHistoryAdapter.SearchSelectionListener {

    public final List<MelraRoHistory> history;
    public final OnSearchSelectedListener listener;

    public SearchLandingAdapter(ArrayList list, CallbackDispatcher callbackDispatcher, AnalyticsTracker analyticsTracker) {
        // Reads every stored history row, highest Id first.
        QueryBuilder<MelraRoHistory> historyDao = DatabaseHelper.getDaoSession().getMelraRoHistoryDao().queryBuilder();
        historyDao.orderDesc(MelraRoHistoryDao.Properties.Id);
        history = historyDao.list();

        listener = callbackDispatcher;
        // Passed to ExploreEntryBinder as 1 when the recent section was added, otherwise 0.
        int next = 0;
        if (history.size() > 0) {
            addBinder(new SortFilterTitleAdapter(this, R.string.recent_searches));
            addBinder(new SearchHistoryAdapter(this, this, history, Integer.valueOf(R.drawable.ic_search_history)));
            addBinder(new ShowAllAdapter(this, this));
            next = 1;
        }
        // A null or empty category list falls back to the popular-searches string array.
        boolean hasCategories = list != null && !list.isEmpty();
        addBinder(new SortFilterTitleAdapter(this, hasCategories ? R.string.popular_categories : R.string.popular_searches));
        if (hasCategories) {
            addBinder(new ExploreEntryBinder(this, list,
                    analyticsTracker,
                    new HashSet<>(),
                    next,
                    new SectionView(Analytics.AnalyticsEvent.SEARCH_ENTRY_ACTION)));
        } else {
            String [] popularSearches = CoreApplication.instance.getResources().getStringArray(R.array.search_popular_searches);
            addBinder(new SearchHistoryAdapter(this, this, popularSearches, Integer.valueOf(R.drawable.ic_search_smoke_24dp)));
        }
        // Matches the three-row collapse in SearchHistoryAdapter: with four or more entries there
        // are hidden rows to reveal. The cast at index 2 holds because this branch implies the
        // history binders were added.
        if (history.size() > 3) {
            // Enable the Show All button
            ShowAllAdapter binder = (ShowAllAdapter) mBinderList.get(2);
            binder.showAll = true;
        }
    }

    /**
     * Called from SearchItemClickListener with the clicked query and the section title.
     */
    public interface OnSearchSelectedListener {
        void onSearchSelected(String str, String str2);
    }
}
