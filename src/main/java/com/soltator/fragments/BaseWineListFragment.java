package com.soltator.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.WineListAdapter;
import app.filter2.SortOrder;
import app.holders.EmptyMarker3;
import app.holders.DatabaseUpdatedEvent;
import app.fragments.callbacks.HiltWineListFragment;
import app.search.SearchTab;
import app.viewmodel.callbacks.WineListViewModel;

import com.birbit.android.jobqueue.JobManager;
import com.soltator.views.SoltatorSwipeRefreshLayout;
import com.soltator.workers.DownloadUserWineDataWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import listeners.WineListListener;
import on.FilterField;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

/**
 * The most base variant of a wine list fragment.
 */

public class BaseWineListFragment extends HiltWineListFragment implements SearchTab {
    /**
     * The app's job queue, injected by the fragment component.
     */
    public JobManager jobManager;
    /**
     * Raw SQL condition that limits the list (joined to the list query with AND), e.g.
     * "UV.CELLAR_COUNT > 0". Null lists every wine of the user.
     */
    public String whereClause;
    /**
     * Raw SQL ordering appended after ORDER BY, e.g. "UV.CREATED_AT DESC".
     */
    public String orderByClause;
    public boolean showBlendedHint = true;
    public int emptyLayoutId;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public String getInitialQuery() {
        return whereClause;
    }

    /**
     * Sets the condition of the list and, once the list exists, runs it again.
     */
    public void setInitialQuery(String initialQuery) {
        this.whereClause = initialQuery;
        applyQuery();
    }

    public String getListTitle() {
        return orderByClause;
    }

    /**
     * Sets the ordering of the list (the hosts pass an SQL ORDER BY term) and runs it again.
     */
    public void setListTitle(String listTitle) {
        this.orderByClause = listTitle;
        applyQuery();
    }

    public void setShowBlendedHint(boolean showBlendedHint) {
        this.showBlendedHint = showBlendedHint;
    }

    /**
     * Puts the given layout into the empty view, which shows when the list has no wines.
     */
    public void setUpEmptyContainer(int layoutId) {
        this.emptyLayoutId = layoutId;
        if (this.emptyView != null && layoutId != 0) {
            this.emptyView.removeAllViews();
            LayoutInflater.from(this.emptyView.getContext()).inflate(layoutId, this.emptyView, true);
        }
    }

    /**
     * Filters the list by the text; may be called from any thread (the debouncer's timer).
     */
    public void search(final String query) {
        mainHandler.post(() -> {
            if (this.adapter != null) {
                onQueryTextChange(query);
            }
        });
    }

    /**
     * The search was submitted from the keyboard: the list filters by its current text again.
     */
    @Override
    public void onRequestSearch() {
        search(this.query);
    }

    /**
     * Downloads the user's wines again; the list refreshes when the sync's done event arrives.
     */
    public void reload() {
        if (getContext() == null) {
            if (this.swipeRefresh != null) {
                this.swipeRefresh.setInRefreshState(false);
            }
            return;
        }
        DownloadUserWineDataWorker.enqueue(getContext());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DatabaseUpdatedEvent event) {
        super.onEventMainThread(event);
        endHostRefresh();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyMarker3 event) {
        super.onEventMainThread(event);
        endHostRefresh();
    }

    /**
     * The screen's pull-to-refresh around this list (its reload) ends with the list's own.
     */
    public final void endHostRefresh() {
        View view = getView();
        if (view != null && view.getParent() instanceof SoltatorSwipeRefreshLayout) {
            ((SoltatorSwipeRefreshLayout) view.getParent()).setInRefreshState(false);
        }
    }

    /**
     * Lets the user pick the sort order; the choice goes to the screen's view model, which the
     * list follows.
     */
    public void showSortAndFilter() {
        if (getActivity() == null) {
            return;
        }
        // The screen created this view model; the provider hands back that instance.
        final WineListViewModel viewModel = new ViewModelProvider(requireActivity()).get(WineListViewModel.class);
        final SortOrder[] orders = SortOrder.values();
        String[] titles = new String[orders.length];
        for (int i = 0; i < orders.length; i++) {
            titles[i] = getString(orders[i].titleRes != 0 ? orders[i].titleRes : R.string.latest);
        }
        new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(titles, this.adapter != null ? this.adapter.sortMode.ordinal() : 0, (dialog, which) -> {
                    HashMap<FilterField, ArrayList<String>> selection = new HashMap<>();
                    selection.put(FilterField.SORT, new ArrayList<>(Collections.singletonList(String.valueOf(which))));
                    viewModel.setSortAndFilterSelection(selection);
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpEmptyContainer(this.emptyLayoutId);
        applyQuery();
        if (this.adapter != null) {
            // A screen with a sort-and-filter bar hides it over an empty list with nothing
            // filtered or searched, and shows it again once wines are listed.
            this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (!(getActivity() instanceof WineListListener)) {
                        return;
                    }
                    WineListListener host = (WineListListener) getActivity();
                    if (adapter.getItemCount() == 0) {
                        host.hideSortAndFilterIfEmpty();
                    } else {
                        host.setSortAndFilterVisible();
                    }
                }
            });
        }
    }

    /**
     * Sorts the list (and its section headers) by the given order; the screen calls this when its
     * view model's sort order changes.
     */
    public void setSortOrder(SortOrder order) {
        if (order == null || this.adapter == null) {
            return;
        }
        this.adapter.sortMode = order;
        this.sortMap.put(FilterField.SORT, new ArrayList<>(Collections.singletonList(String.valueOf(order.ordinal()))));
        applyQuery();
    }

    /**
     * The condition goes to the outer list query only (it may name the LATEST join); the
     * ordering follows the chosen sort (the screen's own for the latest wines).
     */
    public final void applyQuery() {
        if (this.adapter == null) {
            return;
        }
        this.adapter.filterRegion = TextUtils.isEmpty(this.whereClause) ? "" : this.whereClause;
        // Without a screen ordering the "order_by" argument (the search pager's page) stays.
        if (this.orderByClause != null) {
            this.adapter.orderBy = WineListAdapter.sortClause(this.adapter.sortMode, this.orderByClause);
        }
        if (this.wineList != null) {
            refreshDecorations();
        }
    }
}
