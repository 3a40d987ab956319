/*
 * Builds the browse screen from section binders keyed by FilterRowType, which the constructor
 * registers with putBinder. getEnumFromPosition decides which section owns each row: the image
 * header and the basic filters come first, then an optional recent-searches block, then popular
 * searches. The recent-searches block takes part only when recentSearchAdapter is non-null and has
 * items. The popular searches section is a random five of PopularSearchItem, chosen once per
 * adapter.
 */
package app.melraro.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.checkout.VisionHelpers;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import explorer.filter.BrowseWinesHeaderAdapter;
import explorer.filter.FilterTypeDelegate;
import explorer.filter.PopularSearchesAdapter;
import explorer.filter.RecentSearchesAdapter;
import explorer.filter.ShowAllAdapter;
import explorer.filter.YearHeaderAdapter;
import popular.PopularSearchItem;

/**
 * Browse screen assembled from sections. getEnumFromPosition maps each row position to a FilterRowType.
 */
public final class FilterAdapter extends EnumMapBindAdapter<FilterAdapter.FilterRowType> {
    public final FragmentActivity activity;
    public final BrowseWinesHeaderAdapter headerImageAdapter;
    public final FilterTypeDelegate basicFilterAdapter;
    public final YearHeaderAdapter headerAdapter;
    /**
     * May be null, and getEnumFromPosition then treats the recent-searches block as absent.
     */
    public RecentSearchesAdapter recentSearchAdapter;
    public ShowAllAdapter searchHeader;
    public final PopularSearchesAdapter popularSearchAdapter;

    /**
     * Declaration order matters. getEnumFromOrdinal indexes values() directly, so reordering changes
     * which type an index means.
     */
    public enum FilterRowType {
        HEADER_IMAGE,
        BASIC_FILTER,
        HEADER,
        RECENT_SEARCH,
        SHOW_ALL,
        POPULAR_SEARCH
    }

    public FilterAdapter(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;

        this.headerImageAdapter = new BrowseWinesHeaderAdapter(fragmentActivity, this);
        putBinder(FilterRowType.HEADER_IMAGE, this.headerImageAdapter);

        this.basicFilterAdapter = new FilterTypeDelegate(fragmentActivity, this);
        putBinder(FilterRowType.BASIC_FILTER, this.basicFilterAdapter);

        this.headerAdapter = new YearHeaderAdapter(this);
        putBinder(FilterRowType.HEADER, this.headerAdapter);

        // Five popular searches in random order
        List asList = Arrays.asList(PopularSearchItem.values());
        // values() returns a fresh array, so this shuffle reorders only that copy and never the
        // enum itself. subList(0, 5) throws if there are fewer than five values.
        Collections.shuffle(asList);
        List subList = asList.subList(0, 5);
        PopularSearchItem.prepare(subList);
        this.popularSearchAdapter = new PopularSearchesAdapter(this, subList);
        putBinder(FilterRowType.POPULAR_SEARCH, this.popularSearchAdapter);
    }

    @Override
    public final FilterRowType getEnumFromOrdinal(int i) {
        // Any index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return FilterRowType.values()[i];
    }

    @Override
    public final FilterRowType getEnumFromPosition(int i) {
        int headerIdForPosition;
        if (i == 0) {
            return FilterRowType.HEADER_IMAGE;
        }
        if (i == 1) {
            return FilterRowType.BASIC_FILTER;
        }
        // The recent searches block (header, entries, "show all") only exists when there are recent searches
        RecentSearchesAdapter recentSearchesAdapter = this.recentSearchAdapter;
        Integer num = null;
        int itemCount = recentSearchesAdapter != null ? recentSearchesAdapter.getItemCount() : 0;
        if (itemCount > 0) {
            num = Integer.valueOf(2);
        }
        // With 3 recent searches, position 2 is HEADER, 3 to 5 are RECENT_SEARCH (itemCount
        // becomes 2 + 3 = 5), 6 is SHOW_ALL and 7 is POPULAR_SEARCH.
        if (num != null) {
            int intValue = num.intValue();
            if (i == intValue) {
                return FilterRowType.HEADER;
            }
            RecentSearchesAdapter recentSearchesAdapter2 = this.recentSearchAdapter;
            itemCount = intValue + (recentSearchesAdapter2 != null ? recentSearchesAdapter2.getItemCount() : 0);
            if (i <= itemCount) {
                return FilterRowType.RECENT_SEARCH;
            }
            headerIdForPosition = itemCount + 1;
            if (i == headerIdForPosition) {
                return FilterRowType.SHOW_ALL;
            }
        } else {
            // With no recent searches, setting this to 1 makes position 2 POPULAR_SEARCH, directly
            // after the basic filters.
            headerIdForPosition = 1;
        }
        if (i == headerIdForPosition + 1) {
            return FilterRowType.POPULAR_SEARCH;
        }
        // Only one popular-searches position is mapped, so every position after it, and any
        // negative position, ends here.
        throw new IllegalArgumentException(VisionHelpers.concatWithInt("position ", i, " not handled"));
    }
}
