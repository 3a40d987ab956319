/*
 * Handles a tap on a wine type chip. If the tap is allowed, it flips option.selected, redraws the
 * holder in place and posts FilterChangedEvent. Otherwise it leaves the option unchanged and posts
 * FilterSectionEvent with TYPES, the row position and STYLES.
 */
package app.melraro.ui;

import android.view.View;

import com.soltator.wineexplorer.R;

import org.greenrobot.eventbus.EventBus;
import explorefilters.FilterOption;
import filterchanges.FilterChangedEvent;
import filterevents.FilterSectionEvent;
import on.FilterCategory;

public final class WineTypeClickListener implements View.OnClickListener {
    public final WineTypeAdapter adapter;
    public final FilterOption item;
    public final WineTypeAdapter.WineTypeViewHolder holder;

    public WineTypeClickListener(WineTypeAdapter wineTypeAdapter, FilterOption filterOption, WineTypeAdapter.WineTypeViewHolder wineTypeViewHolder) {
        this.adapter = wineTypeAdapter;
        this.item = filterOption;
        this.holder = wineTypeViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // A tap toggles when selectedIds is empty, when the type's number is in selectedIds, or
        // when the option is already selected, so a selected chip can always be cleared. If
        // selectedIds holds other numbers only and the option is unselected, the tap falls through
        // to the section event.
        if (this.adapter.selectedIds.isEmpty() || (this.item.wineType != null && this.adapter.selectedIds.contains(this.item.wineType.number())) || this.item.selected) {
            if (this.item.selected) {
                // The views are set directly with no notifyItemChanged, matching what
                // onBindViewHolder draws for the same state.
                this.holder.itemView.setBackgroundResource(R.drawable.toggle);
                this.item.selected = false;
                this.holder.imageView.setSelected(false);
                this.holder.labelView.setChecked(false);
            } else {
                this.holder.itemView.setBackgroundResource(R.drawable.toggle_active);
                this.item.selected = true;
                this.holder.imageView.setSelected(true);
                this.holder.labelView.setChecked(true);
            }
            EventBus.getDefault().post(new FilterChangedEvent());
            return;
        }
        // The position is read at click time, so the event reports where the chip sits now.
        EventBus.getDefault().post(new FilterSectionEvent(FilterCategory.TYPES, this.holder.getAdapterPosition(), FilterCategory.STYLES));
    }
}
