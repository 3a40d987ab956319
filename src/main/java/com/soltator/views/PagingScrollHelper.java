/*
 * Tracks which page of a list has been loaded and decides, from scroll events of either a
 * RecyclerView or an AbsListView, when to ask its Callbacks for the next page. Both scroll paths
 * pass the visible count, the total count and the first visible position to isLoadNextPage, and on
 * success loadNextPage sets loading and passes currentPage to the callback. Until the caller
 * reports back with setAdded or setDto (which advance currentPage) or setRetry (which does not),
 * loading blocks further requests. currentPage and isLastPage are carried across recreation
 * through onSaveInstanceState and the constructor's Bundle.
 */
package com.soltator.views;

import android.os.Bundle;
import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that asks for the next page once the end of the loaded items is reached.
 */
public class PagingScrollHelper extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {

    private static final String ARG_CURRENT_PAGE = "arg_current_page";
    private static final String ARG_IS_LAST_PAGE = "arg_is_last_page";
    public static final int PAGE_SIZE = 20;

    public interface Callbacks {
        void loadNextPage(long page);
    }

    private int pageSize;
    public final Callbacks callbacks;
    private int currentPage;
    boolean isLastPage;
    protected boolean loading;

    public PagingScrollHelper(Callbacks callbacks, Bundle state) {
        this.callbacks = callbacks;
        if (state != null && state.containsKey(ARG_CURRENT_PAGE)) {
            currentPage = state.getInt(ARG_CURRENT_PAGE);
            isLastPage = state.getBoolean(ARG_IS_LAST_PAGE);
        }
    }

    public int getPageSize() {
        // A pageSize of 0 means none was set, so the default of 20 applies.
        return pageSize == 0 ? PAGE_SIZE : pageSize;
    }

    public boolean isLoadNextPage(int visibleItemCount, int totalItemCount, int pastVisibleItems) {
        // Example: 5 visible, first visible at 15 and 20 loaded gives 5 + 15 >= 20 and 20 >= 20,
        // so a page is requested; a list holding fewer items than one page never triggers.
        return !loading
                && !isLastPage
                && ((visibleItemCount + pastVisibleItems) >= totalItemCount)
                && pastVisibleItems >= 0
                && totalItemCount >= getPageSize();
    }

    public void loadNextPage() {
        loading = true;
        callbacks.loadNextPage(currentPage);
    }

    public void onSaveInstanceState(Bundle state) {
        // Page 0 is not saved; the constructor then finds no key and keeps its defaults of 0 and
        // false.
        if (currentPage != 0) {
            state.putInt(ARG_CURRENT_PAGE, currentPage);
            state.putBoolean(ARG_IS_LAST_PAGE, isLastPage);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (isLoadNextPage(visibleItemCount, totalItemCount, firstVisibleItem)) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // For layout managers other than LinearLayoutManager the first visible position counts as
        // 0, so loading triggers only when every item is laid out as a child.
        if (isLoadNextPage(layoutManager.getChildCount(),
                             layoutManager.getItemCount(),
                             layoutManager instanceof LinearLayoutManager
                                     ? ((LinearLayoutManager) layoutManager)
                                     .findFirstVisibleItemPosition()
                                     : 0)) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void reset() {
        loading = false;
        isLastPage = false;
        currentPage = 0;
    }

    public void setAdded(int size) {
        // A short page ends paging: with a page size of 20, adding 12 items marks the last page.
        if (size < getPageSize()) {
            isLastPage = true;
        }

        currentPage += 1;
        loading = false;
    }

    public void setDto(int dtoCount) {
        // Rounds the total item count up to whole pages: 45 items at 20 per page gives 2 plus 1
        // for the remainder, so 3 pages, and the call made while currentPage is 2 marks the last
        // page.
        int totalpages = dtoCount / getPageSize();
        if (dtoCount % getPageSize() > 0) {
            totalpages += 1;
        }
        if (totalpages == currentPage + 1) {
            isLastPage = true;
        }
        currentPage += 1;
        loading = false;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRetry() {
        // Only clears loading, so currentPage is unchanged and the next trigger asks for the same
        // page again.
        this.loading = false;
    }
}
