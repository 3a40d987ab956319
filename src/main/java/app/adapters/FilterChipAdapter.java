/*
 * Styles chips in a search-filter list, building on SearchFilterAdapter and supplying only the
 * item layout and the per-chip look. A chip whose key is expanded gets bright text and the
 * selected background; any other chip gets smoke text and the plain background. The icon then
 * depends on the key's category: wine-type and food chips pick a white or coloured drawable to
 * match the selection, country chips show a flag, and structure-dimension chips drop the icon and
 * show a range label instead.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.learn.FilterKey;

import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.views.R;
import com.soltator.views.ViewUtils;

import androidx.core.content.ContextCompat;



import java.util.LinkedList;

public final class FilterChipAdapter extends SearchFilterAdapter {

    public FilterChipAdapter(FragmentActivity activity, LinkedList<FilterKey> list, SearchFilterAdapter.OnFilterChangeListener listener) {
        super(activity, list, listener);
    }

    @Override
    public final int getItemLayout() {
        return R.layout.wine_explorer_search_filter_item;
    }

    @Override
    public final void updateSelectionStyle(SearchFilterAdapter.FilterViewHolder holder, FilterKey filterKey) {
        // The key's expanded flag is what marks a chip as selected here, and it also picks the
        // icon variant further down.
        if (filterKey.expanded) {
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.glass_bright));
            holder.container.setBackgroundResource(R.drawable.filter_chip_selected_background);
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.smoke));
            holder.container.setBackgroundResource(R.drawable.filter_chip_background);
        }
        // The icon is made visible first, and the structure and default cases hide it again,
        // because a recycled holder may still have it hidden.
        holder.imageView.setVisibility(View.VISIBLE);
        // Every parse or lookup failure is caught silently and ends styling early, so the chip
        // keeps whatever icon and title it had before.
        try {
            String value = filterKey.value;
            final ImageView imageView = holder.imageView;
            // Category ordinals: 0 wine type, 1 country, 4 structure dimension, 10 food
            switch (filterKey.category.ordinal()) {
                case 0:
                    // The value holds the wine type's numeric id as text; a non-numeric value
                    // throws here and is caught below.
                    WineType wine_type = WineType.get(Integer.parseInt(value));
                    imageView.setImageResource(filterKey.expanded ?
                            ViewUtils.getWineTypeDrawableWhite20(wine_type)
                            : ViewUtils.getWineTypeDrawable20(wine_type));

                    return;
                case 4:
                    // Structure chips carry a title that names both ends of the scale, for example
                    // ACIDITY shows soft_acidic; a value that is not a StructureDimension name
                    // throws in valueOf.
                    imageView.setVisibility(View.GONE);

                    switch (StructureDimension.valueOf(value)) {
                        case ACIDITY:
                            holder.titleView.setText(R.string.soft_acidic);
                            break;
                        case FIZZINESS:
                            holder.titleView.setText(R.string.gentle_fizzy);
                            break;
                        case INTENSITY:
                            holder.titleView.setText(R.string.light_bold);
                            break;
                        case SWEETNESS:
                            holder.titleView.setText(R.string.dry_sweet);
                            break;
                        case TANNIN:
                            holder.titleView.setText(R.string.smooth_tannic);
                            break;
                    }
                    break;
                case 1:
                    imageView.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, value));
                    break;
                case 10:
                    // The value holds the food id as text, parsed to a long for the drawable
                    // lookup.
                    final long foodId = Long.parseLong(value);
                    imageView.setImageResource(filterKey.expanded ?
                            ViewUtils.getFoodDrawableWhite20(foodId)
                            : ViewUtils.getFoodDrawableVector20(foodId));
                    break;
                default:
                    imageView.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
        }
    }

}
