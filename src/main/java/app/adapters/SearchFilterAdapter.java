/*
 * Binds search filter chips into a RecyclerView. Each chip is a FilterKey whose label is resolved
 * from its type and value, mostly by loading a database row by numeric id. The adapter keeps a
 * SparseArray from position to the FilterKey first shown there: indexItems rebuilds it, and
 * reorderToPositions moves keys in an incoming list back to those positions. updateItems picks one
 * of the two according to its newSelection flag, then notifies the inserted, removed and changed
 * ranges from the size difference. A chip's expanded flag selects the highlighted or plain style,
 * and clicks go to a MultiActionClickListener built with the adapter, the key and the holder.
 */
package app.adapters;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineType;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import java.util.AbstractList;
import java.util.List;
import java.util.Locale;

import app.ui.MultiActionClickListener;
import app.learn.FilterKey;
import app.locale.LocaleProvider;
import app.scan.ui.WineTypeHelper;
import soltator.database.DatabaseHelper;
import on.FilterCategory2;
import androidx.core.content.ContextCompat;

/**
 * Adapter for search filter chips.
 * Keeps chips at the positions they were first shown in when the items are updated.
 * The enclosing adapter or activity implements the callback interface.
 */
public class SearchFilterAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflating chips, resolving label strings and loading style colors.
     */
    public final FragmentActivity activity;
    public final OnFilterChangeListener listener;

    /**
     * Replaced by updateItems with the caller's list itself; reorderToPositions rearranges that
     * list in place.
     */
    public List<FilterKey> items;
    /**
     * Keys run from 0 to n-1 in the order given to the last indexItems call, which
     * reorderToPositions relies on when it reads them by index.
     */
    public final SparseArray<FilterKey> itemsByPosition = new SparseArray<>();

    /**
     * Creates a new instance of the search filter adapter
     *
     * @param activity A valid instance of FragmentActivity
     * @param items A list of FilterKeys to include in the adapter
     * @param listener Callback for filter changes
     */
    @SuppressWarnings("unchecked") public SearchFilterAdapter(FragmentActivity activity, AbstractList<FilterKey> items, OnFilterChangeListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        // Records the starting order so that later updates without a new selection can restore
        // these positions.
        indexItems(items);
    }

    /**
     * Turns a key into chip text. Types 0 and 2 to 7 load a row by the value parsed as a long, so
     * the value must be numeric. For example, value "42" with type ordinal 2 returns the name of
     * grape 42. A null item, a null type, a null value or the literal "null", a missing row, or an
     * unmatched ordinal all produce the generic error string.
     */
    public static String getFilterLabel(FilterKey item, Resources resources) {
        if (item != null) {
            String filterValue = item.value;
            if (!"null".equals(filterValue) && filterValue != null && item.type != null) {
                // cases follow the declaration order of the category type
                switch (item.type.ordinal()) {
                    case 0: {
                        Place place = DatabaseHelper.getPlaceDao2().load(Long.valueOf(filterValue));
                        if (place != null && place.getName() != null) {
                            return place.getName();
                        }
                        break;
                    }
                    case 1: {
                        // The value is used as a country code inside a Locale, and its country
                        // name is displayed in the app's current locale. An empty display name
                        // falls through to the error string.
                        Locale l = new Locale(LocaleProvider.getInstance().getLanguage(), filterValue);
                        String country = l.getDisplayCountry(LocaleProvider.getInstance().getLocale());
                        if (!TextUtils.isEmpty(country)) {
                            return country;
                        }
                        break;
                    }
                    case 2: {
                        Grape grape = DatabaseHelper.getGrapeDao2().load(Long.valueOf(filterValue));
                        if (grape != null && grape.getName() != null) {
                            return grape.getName();
                        }
                        break;
                    }
                    case 3: {
                        Food food = DatabaseHelper.getFoodDao2().load(Long.valueOf(filterValue));
                        if (food != null && food.getName() != null) {
                            return food.getName();
                        }
                        break;
                    }
                    case 4: {
                        // Looked up through the DAO session rather than a dedicated DAO. The row's
                        // id is then converted to the other WineType model so that WineTypeHelper
                        // can give its short name.
                        WineType wineType = DatabaseHelper.getDaoSession().getWineTypeDao().load(Long.valueOf(filterValue));
                        if (wineType != null && wineType.getId() != null) {
                            com.soltator.databasemanager.othermodels.WineType type = com.soltator.databasemanager.othermodels.WineType.get(wineType.getId().intValue());
                            return WineTypeHelper.getWineTypeShortName(type, resources);
                        }
                        break;
                    }
                    case 5: {
                        WineStyle style = DatabaseHelper.getWineStyleDao2().load(Long.valueOf(filterValue));
                        if (style != null && style.getName() != null) {
                            return style.getName();
                        }
                        break;
                    }
                    case 6: {
                        Region region = DatabaseHelper.getRegionDao2().load(Long.valueOf(filterValue));
                        if (region != null && region.getName() != null) {
                            return region.getName();
                        }
                        break;
                    }
                    case 7: {
                        Volume volume = DatabaseHelper.getVolumeDao2().load(Long.valueOf(filterValue));
                        if (volume != null && volume.getName() != null) {
                            return volume.getName();
                        }
                        break;
                    }
                    case 8:
                        // Building the label also changes the key's category, so binding a chip of
                        // this type mutates the FilterKey.
                        item.category = FilterCategory2.TASTE;
                        return filterValue;
                    case 9:
                        return filterValue;
                    case 10:
                        return resources.getString(R.string.filter_wsa);
                    // Same label as case 10, followed by a space and the raw value.
                    case 11: {
                        return resources.getString(R.string.filter_wsa) + " " + filterValue;
                    }
                    case 12: {
                        return resources.getString(R.string.filter_natural);
                    }
                    default:
                        break;
                }
            }
        }
        // Reached by every path that does not return a specific label.
        return resources.getString(R.string.error);
    }

    public int getItemLayout() {
        return R.layout.search_filter_item;
    }

    /**
     * For each recorded position i in turn, a key found elsewhere in newItems is removed and
     * reinserted at i, using FilterKey equality. Example: recorded {0:A, 1:B} and newItems [B, C,
     * A]; at i=0, A moves from index 2 to give [A, B, C], and at i=1, B is already in place. Keys
     * absent from newItems are skipped.
     */
    public final synchronized void reorderToPositions(List<FilterKey> newItems) {
        if (itemsByPosition.size() > 0) {
            for (int i = 0; i < itemsByPosition.size(); i++) {
                FilterKey filterKey = itemsByPosition.get(i);
                if (filterKey != null && newItems.contains(filterKey) && newItems.indexOf(filterKey) != i) {
                    int currentIndex = newItems.indexOf(filterKey);
                    FilterKey f = newItems.get(currentIndex);
                    newItems.remove(f);
                    newItems.add(i, f);
                }
            }
        }
    }

    public final synchronized void indexItems(List<FilterKey> items) {
        itemsByPosition.clear();

        for (FilterKey item : items) {
            // Using the current size as the key gives consecutive positions starting at 0.
            itemsByPosition.append(itemsByPosition.size(), item);
        }
    }

    /**
     * Notifications are derived from sizes alone. Example: 5 old and 3 new items gives a removal
     * of 2 at position 3, then a change of positions 0 to 2. With 0 old and 4 new items, only an
     * insertion of 4 at position 0 is sent.
     */
    public final synchronized void updateItems(List<FilterKey> items, boolean newSelection) {
        int oldSize = 0;
        if (this.items != null) {
            oldSize = this.items.size();
        }

        // A new selection resets the recorded positions to the new order; otherwise the new list
        // is rearranged to keep chips where they were.
        if (newSelection) {
            indexItems(items);
        } else {
            reorderToPositions(items);
        }
        this.items = items;

        if (oldSize > items.size()) {
            notifyItemRangeRemoved(items.size(), oldSize - items.size());
        } else if (items.size() > oldSize) {
            notifyItemRangeInserted(oldSize, items.size() - oldSize);
        }
        // With no old rows there is nothing to rebind, and the insert notification already covers
        // every new row.
        if (oldSize > 0) {
            notifyItemRangeChanged(0, Math.min(oldSize, items.size()));
        }
    }

    /**
     * Expanded keys get the bright text and selected background; all others get the plain look.
     * Both branches set both properties so that recycled views are fully restyled.
     */
    public void updateSelectionStyle(FilterViewHolder holder, FilterKey item) {
        if (item.expanded) {
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.glass_bright));
            holder.titleView.setBackgroundResource(R.drawable.search_filter_item_selected_background);
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.smoke));
            holder.titleView.setBackgroundResource(R.drawable.search_filter_item_background);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FilterViewHolder viewHolder = (FilterViewHolder) holder;
        final FilterKey item = items.get(position);

        viewHolder.titleView.setText(getFilterLabel(item, activity.getResources()));
        // A new listener is built on each bind so that it carries the key currently at this
        // position, not one from an earlier bind.
        MultiActionClickListener listener = new MultiActionClickListener(2, this, item, viewHolder);
        viewHolder.titleView.setOnClickListener(listener);
        updateSelectionStyle(viewHolder, item);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Chip layouts come from getItemLayout, which a subclass can override.
        View view = LayoutInflater.from(activity).inflate(getItemLayout(), parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        // items must be non-null once the adapter is created, since the count reads it directly.
        return items.size();
    }

    /**
     * Listener for changes in the filters
     */
    public interface OnFilterChangeListener {
        /**
         * Item clicked callback
         * @param item The chip that was clicked
         */
        void onItemClicked(FilterKey item);

        /**
         * Callback with the current selection.
         * @param items List of selected items
         */
        void onItemsSelected(List<FilterKey> items);
    }

    /**
     * View holder for a filter chip.
     */
    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        public final SpannableTextView titleView;
        public final ImageView imageView;
        public final View container;

        public FilterViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);

            imageView = (ImageView) itemView.findViewById(R.id.image_view_left);
            titleView = (SpannableTextView) itemView.findViewById(R.id.title);
        }
    }
}
