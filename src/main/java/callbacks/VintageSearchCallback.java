package callbacks;

import android.view.View;

import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;

import java.util.ArrayList;
import java.util.List;

import app.viewmodels.LoadingVintageAdapter;
import search.ProfileSearchHelper;

/**
 * Puts the vintage search's pages into SearchVintageResultsFragment's list. Answers for a query
 * that is no longer the fragment's, or after its views are gone, are dropped.
 */
public final class VintageSearchCallback {
    public final SearchVintageResultsFragment fragment;

    public VintageSearchCallback(SearchVintageResultsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The first page replaces the list; later pages are appended. loadedCount (the page's size
     * before mapping) tells the paging whether more may follow.
     */
    public void onPageLoaded(String query, long offset, int loadedCount, List<ProfileSearchHelper> items) {
        if (fragment.getView() == null || !query.equals(fragment.query)) {
            return;
        }
        fragment.progressBarContainer.setVisibility(View.GONE);
        LoadingVintageAdapter adapter = (LoadingVintageAdapter) fragment.adapter;
        adapter.searchQuery = query;
        if (offset == 0) {
            adapter.setFooterVisible(false);
            adapter.items = new ArrayList<>(items);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addItems(items);
        }
        fragment.pagingScrollHelper.setAdded(loadedCount);
        fragment.noWineMatchText.setVisibility(offset == 0 && items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A failed page leaves the list as it is; scrolling asks for it again.
     */
    public void onPageFailed(String query, long offset) {
        if (fragment.getView() == null || !query.equals(fragment.query)) {
            return;
        }
        fragment.progressBarContainer.setVisibility(View.GONE);
        ((LoadingVintageAdapter) fragment.adapter).setFooterVisible(false);
        fragment.pagingScrollHelper.setRetry();
    }
}
