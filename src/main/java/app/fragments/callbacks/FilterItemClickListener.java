/*
 * Handles a tap on a filter option row. The row is disabled for 500 ms, and then the tap is either
 * passed straight to the adapter's onOptionClicked or, when the option would return no results,
 * routed through a confirmation dialog first. In that dialog, Continue hands off to
 * FilterZeroContinueListener, and Cancel only records an analytics event with the filter key and
 * option title.
 */
package app.fragments.callbacks;

import android.view.View;

import analytics.Analytics;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;

import on.FilterCategory2;

import soltator.web.app.R;

public final class FilterItemClickListener implements View.OnClickListener {
    public final FilterCategory2 filter;
    public final int position;
    public final FilterTypeFragment.FilterAdapter adapter;
    public final FilterSelectActivity.FilterOption item;
    public final FilterTypeFragment.FilterAdapter.BaseHolder holder;

    public FilterItemClickListener(FilterTypeFragment.FilterAdapter adapter, FilterTypeFragment.FilterAdapter.BaseHolder holder, FilterSelectActivity.FilterOption item, int position, FilterCategory2 filter) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
        this.filter = filter;
    }

    @Override
    public final void onClick(View v) {
        FilterTypeFragment.FilterAdapter filterAdapter = this.adapter;
        final RecyclerView.ViewHolder viewHolder = this.holder;
        final FilterSelectActivity.FilterOption option = this.item;
        int position = this.position;
        final FilterCategory2 filter = this.filter;
        // Block repeated taps for a short moment.
        viewHolder.itemView.setEnabled(false);
        // The row is re-enabled 500 ms later through the view's own message queue.
        viewHolder.itemView.postDelayed(() -> viewHolder.itemView.setEnabled(true), 500L);
        // The dialog appears only when facet counts are shown, this option's count is 0 and it is
        // not selected yet; deselecting a zero-count option goes straight through.
        if(filterAdapter.showFacetCounts && filterAdapter.getFacetCount(option) == 0 && !FilterTypeFragment.isSelected(filterAdapter.fragment, option)) {
            FilterTypeFragment fragment = filterAdapter.fragment;
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            builder.setTitle(R.string.facet_no_results_title);
            String message = fragment.getString(R.string.facet_no_results_subtitle, option.title);
            builder.setMessage(message);
            // Continue applies the option through FilterZeroContinueListener, which passes the
            // fragment's filterType rather than this listener's filter.
            builder.setPositiveButton(R.string.continue_button, new FilterZeroContinueListener(position, option, filterAdapter));
            // Cancel leaves the selection as it was and only records the choice.
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> Analytics.getInstance().track(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_ZERO_MODAL, "Event type", "Cancel", "Filter", fragment.filterType.key, "Value", option.title));
            // Back presses and outside taps cannot dismiss the dialog, so it closes through one of
            // the two tracked buttons.
            builder.setCancelable(false);
            builder.show();
        } else {
            filterAdapter.onOptionClicked(position, option, filter);
        }
    }
}
