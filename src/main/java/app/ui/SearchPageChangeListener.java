/*
 * Keeps the search view in step with the pager's selected tab. On each selection it sets that
 * tab's hint, resets the search and clears the text. It then restores the tab's saved query while
 * the query listener is detached, so these text changes happen with no listener attached. The
 * activity's listener is put back at the end.
 */
package app.ui;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.lapism.searchview.SearchView;
import com.soltator.activities.SearchWineActivity;

import soltator.web.app.R;

/**
 * Page change listener, connects to the activity.
 */
public final class SearchPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final SearchWineActivity activity;

    public SearchPageChangeListener(SearchWineActivity activity) {
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int i1) {
    }

    public final void onPageSelected(int index) {
        int pageIndex = SearchWineActivity.DEFAULT_PAGE_INDEX;
        final SearchWineActivity searchActivity = this.activity;
        // Tab 0 gets the merchant hint when a merchant is set, tab 1 the own-wines hint, and every
        // index from 2 up the people hint.
        if (index == 0) {
            if (searchActivity.merchant != null) {
                searchActivity.searchView
                        .setHint(searchActivity.getString(R.string.search_merchant_for_wine));
            } else {
                searchActivity.searchView
                        .setHint(searchActivity.getString(R.string.search_for_wine));
            }
        } else if (index == 1) {
            searchActivity.searchView
                    .setHint(searchActivity.getString(R.string.search_my_wines));
        } else {
            searchActivity.searchView.setHint(searchActivity.getString(R.string.search_for_someone));
        }

        searchActivity.resetSearch();
        searchActivity.searchView.setOnQueryTextListener(null);
        searchActivity.searchView.setText("");
        String[] query = searchActivity.tabQueries;
        // tabQueries needs an entry for each page index, or this line throws
        // ArrayIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(query[index])) {
            SearchView searchView = searchActivity.searchView;
            String queryText = query[index];
            ((android.widget.EditText) searchView.findViewById(R.id.editText_input)).append(queryText);
        }

        searchActivity.searchView.setOnQueryTextListener(searchActivity.searchListener);
    }
}
