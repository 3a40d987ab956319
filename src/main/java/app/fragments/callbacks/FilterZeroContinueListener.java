/*
 * Continue button of the zero-results dialog: it applies the chosen option through the adapter's
 * onOptionClicked, using the fragment's current filterType as the filter. It then records a
 * Continue event with the filter key and option title, the counterpart of the Cancel event.
 */
package app.fragments.callbacks;

import android.content.DialogInterface;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;

import analytics.Analytics;

public final class FilterZeroContinueListener implements DialogInterface.OnClickListener {
    public final FilterTypeFragment.FilterAdapter adapter;
    public final int position;
    public final FilterSelectActivity.FilterOption item;

    public FilterZeroContinueListener(int position, FilterSelectActivity.FilterOption item, FilterTypeFragment.FilterAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface di, int whichButton) {
        FilterTypeFragment fragment = this.adapter.fragment;
        // The selection is applied before the event is tracked.
        this.adapter.onOptionClicked(this.position, this.item, fragment.filterType);
        Analytics.getInstance().track(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_ZERO_MODAL, "Event type", "Continue", "Filter", fragment.filterType.key, "Value", this.item.title);
    }
}
