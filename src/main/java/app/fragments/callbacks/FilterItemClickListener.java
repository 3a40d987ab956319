package app.fragments.callbacks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;

import on.FilterCategory2;

import soltator.web.app.R;

/**
 * Applies a filter option when it is tapped. If the option would give no results, it first asks
 * the user to confirm in a dialog.
 */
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
        viewHolder.itemView.postDelayed(new androidx.appcompat.widget.k1_2(viewHolder, 20), 500L);
        // Warns only when counts are shown, the option has zero results and it is not already
        // selected, so deselecting never warns.
        if(filterAdapter.showFacetCounts && filterAdapter.getFacetCount(option) == 0 && !FilterTypeFragment.isOptionSelected(filterAdapter.fragment, option)) {
            FilterTypeFragment fragment = filterAdapter.fragment;
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            builder.setTitle(R.string.facet_no_results_title);
            String message = fragment.getString(R.string.facet_no_results_subtitle, option.label);
            builder.setMessage(message);
            // Continue applies the same click through FilterZeroContinueListener.
            builder.setPositiveButton(R.string.continue_button, new FilterZeroContinueListener(position, option, filterAdapter));
            builder.setNegativeButton(R.string.cancel, new com.stripe.android.view.e_2(3, filterAdapter, option));
            builder.setCancelable(false);
            builder.show();
        } else {
            // Options with results, or already selected ones, apply at once.
            filterAdapter.onItemClick(position, option, filter);
        }
    }
}
