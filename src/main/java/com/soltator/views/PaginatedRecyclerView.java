package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that asks for its next page when the user scrolls near its end. It asks once per page:
 * the next request waits until the adapter's data changes, and none follows after
 * {@link #setLastPage()}.
 */
public class PaginatedRecyclerView extends RecyclerView {

    /** Items from the end at which the next page is requested. */
    private static final int LOAD_MORE_THRESHOLD = 5;

    /** Told when the list wants its next page. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final List<OnLoadMoreListener> loadMoreListeners = new ArrayList<>();
    private boolean waitingForPage;
    private boolean lastPage;

    private final AdapterDataObserver pageObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            waitingForPage = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            waitingForPage = false;
        }
    };

    public PaginatedRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PaginatedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaginatedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                maybeLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(pageObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(pageObserver);
        }
        waitingForPage = false;
        lastPage = false;
    }

    public void addOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListeners.add(listener);
    }

    /** Stops asking for pages until the adapter's data changes (a new search started, say). */
    public void disableOnScrollListener() {
        waitingForPage = true;
    }

    /** No page follows the ones shown. */
    public void setLastPage() {
        lastPage = true;
    }

    private void maybeLoadMore() {
        if (waitingForPage || lastPage || loadMoreListeners.isEmpty()
                || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (lastVisible >= 0 && lastVisible >= getAdapter().getItemCount() - LOAD_MORE_THRESHOLD) {
            waitingForPage = true;
            for (OnLoadMoreListener listener : new ArrayList<>(loadMoreListeners)) {
                listener.onLoadMore();
            }
        }
    }
}
