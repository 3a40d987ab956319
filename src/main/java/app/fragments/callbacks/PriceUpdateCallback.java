/*
 * Refreshes the rows a FeedPrefetchTask appended once price availability has loaded, by
 * re-notifying the start and count stored at creation so those rows rebind. The response itself is
 * not read.
 */
package app.fragments.callbacks;

import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import app.ui2.PriceAvailabilityHelper;

public final class PriceUpdateCallback implements PriceAvailabilityHelper.PriceAvailabilityCallback {

    public final ActivityFeedFragment.FeedPrefetchTask task;
    public final int insertStart;
    public final int insertCount;

    public PriceUpdateCallback(ActivityFeedFragment.FeedPrefetchTask task, int insertStart, int insertCount) {
        this.task = task;
        this.insertStart = insertStart;
        this.insertCount = insertCount;
    }

    @Override
    public final void onPriceAvailabilityLoaded(PriceAvailabilityResponse response) {
        this.task.adapter.notifyItemRangeChanged(this.insertStart, this.insertCount);
    }
}
