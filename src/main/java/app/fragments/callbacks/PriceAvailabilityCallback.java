/*
 * When price availability for one page of search results loads, the adapter rows of that page are
 * redrawn, but only if the adapter already holds the whole page.
 */
package app.fragments.callbacks;

import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.util.ArrayList;
import java.util.List;

import app.ui2.PriceAvailabilityHelper;

public final class PriceAvailabilityCallback implements PriceAvailabilityHelper.PriceAvailabilityCallback {

        public final SearchAllFragment fragment;
        public final long pageIndex;
        public final List items;

        public PriceAvailabilityCallback(long pageIndex, SearchAllFragment fragment, ArrayList items) {
            this.fragment = fragment;
            this.pageIndex = pageIndex;
            this.items = items;
        }

        @Override
        public final void onPriceAvailabilityLoaded(PriceAvailabilityResponse response) {
            if (null != fragment.searchAdapter &&
                    fragment.searchAdapter.getItemCount() >= (fragment.pagingHelper.getPageSize() * pageIndex) + items.size()) {
                // For the same example, this notifies 5 rows starting at position 40.
                fragment.searchAdapter.notifyItemRangeChanged((int) (pageIndex * fragment.pagingHelper.getPageSize()), items.size());
            }
        }
}
