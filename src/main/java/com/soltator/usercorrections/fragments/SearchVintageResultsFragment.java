/*
 * Shows vintage search results for a query that arrives over EventBus while the fragment is
 * started. Each SearchQueryEvent hides the no-match text and hands the trimmed query to a 200 ms
 * Debouncer. When the debouncer fires, the query is stored on the list's thread, the progress bar
 * is shown for non-empty text, and loadNextPage(0) starts a search from the first page.
 * loadNextPage is the PagingScrollHelper callback that asks the single VintageSearchLoader for a
 * page. That loader is created lazily under the fragment's lock and is cancelled in onDestroy.
 */
package com.soltator.usercorrections.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.usercorrections.R;
import com.soltator.views.PagingScrollHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.orders.DeferredActionRunnable;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.ThreadMode;

import app.viewmodels.LoadingVintageAdapter;

import callbacks.VintageSearchCallback;

import events.SearchQueryEvent;

import loaders.VintageSearchLoader;

import app.ui2.Debouncer;

public class SearchVintageResultsFragment extends VintageBoxFragment implements PagingScrollHelper.Callbacks {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Created on first use inside synchronized(this) in loadNextPage or onDestroy, so both methods
     * work on the same instance.
     */
    public VintageSearchLoader searchLoader;
    /**
     * Last settled, trimmed query set by the debouncer. While it is null or empty, loadNextPage
     * loads nothing.
     */
    public String query;
    public RecyclerView recyclerView;
    public PagingScrollHelper pagingScrollHelper;
    public TextView noWineMatchText;
    public View progressBarContainer;
    public Debouncer debouncer;
    public UserVintage userVintage;

    @Override
    public final void loadNextPage(long offset) {
        // TextUtils.isEmpty is true for both null and "", so no page is requested before a
        // non-empty query has settled.
        if (!TextUtils.isEmpty(this.query)) {
            VintageSearchLoader loader;
            synchronized (this) {
                if (this.searchLoader == null) {
                    this.searchLoader = new VintageSearchLoader(new VintageSearchCallback(this));
                }
                loader = this.searchLoader;
            }
            // The page size is 10, set in onCreateView. For example, offset 20 asks for the third
            // page of 10, and the returned flag tells whether more results follow.
            boolean hasNext = loader.loadPage(this.query, this.pagingScrollHelper.getPageSize(), offset);
            // Offset 0 means a new search, so the paging state starts over. A later page that
            // reports more results posts a deferred action on the list's message queue instead.
            if (offset == 0) {
                this.pagingScrollHelper.reset();
            } else if (hasNext) {
                this.recyclerView.post(new DeferredActionRunnable(this, 2));
            }

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        adapter = new LoadingVintageAdapter((AppCompatActivity) getActivity(), false);
        recyclerView = root.findViewById(R.id.list);
        // The helper receives savedInstanceState so it can restore the paging state written in
        // onSaveInstanceState.
        pagingScrollHelper = new PagingScrollHelper(this, savedInstanceState);
        pagingScrollHelper.setPageSize(10);
        recyclerView.addOnScrollListener(pagingScrollHelper);
        recyclerView.setAdapter(adapter);
        noWineMatchText = root.findViewById(R.id.no_wine_match_TextView);
        progressBarContainer = root.findViewById(R.id.progressBarContainer);
        // A settled query starts a new search from the first page, on the main thread.
        debouncer = new Debouncer(200, new Debouncer.Callback() {
            @Override
            public void onFire(final String text) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        query = text;
                        progressBarContainer.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                        loadNextPage(0);
                    }
                });
            }
        });
        // Requires the "arg_user_vintage_id" argument, since getArguments() is dereferenced
        // directly.
        userVintage = DatabaseHelper.getUserVintageDao2().load(getArguments().getLong("arg_user_vintage_id"));

        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VintageSearchLoader loader;
        // Uses the same lazy creation as loadNextPage, so cancel always has a loader to act on.
        synchronized (this) {
            if (this.searchLoader == null) {
                this.searchLoader = new VintageSearchLoader(new VintageSearchCallback(this));
            }
            loader = this.searchLoader;
        }
        loader.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchQueryEvent event) {
        // The no-match text stays hidden while a new query is pending.
        this.noWineMatchText.setVisibility(View.GONE);
        // The event's immediate flag is passed through to the debouncer alongside the trimmed
        // text.
        this.debouncer.schedule(event.query.trim(), event.immediate);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.pagingScrollHelper.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so queries reach this fragment only
        // while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
