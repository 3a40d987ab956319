/*
 * Shows FilterOption wine types as toggle chips, whose background, icon and checked label all
 * follow option.selected. Each bind sets edge-aware margins, picks an icon selector from the wine
 * type and attaches a WineTypeClickListener. That listener either flips the option in place or
 * posts a section event. selectedIds starts empty and is read only by that listener, where it
 * decides which types a tap may toggle.
 */
package app.melraro.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.wineexplorer.R;

import java.util.ArrayList;

import app.scan.ui.WineTypeHelper;
import explorefilters.FilterOption;

public final class WineTypeAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, and the click listener treats an empty list as letting any type toggle.
     */
    public final ArrayList selectedIds = new ArrayList();
    /**
     * Held as passed, so a change to the list or to an option's selected flag shows up only after
     * a rebind.
     */
    public final ArrayList<FilterOption> wineTypes;

    public static final class WineTypeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final CheckedTextView labelView;

        public WineTypeViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.image_view_wine_type);
            this.labelView = (CheckedTextView) view.findViewById(R.id.text_view_wine_type);
        }
    }

    public WineTypeAdapter(ArrayList<FilterOption> arrayList) {
        this.wineTypes = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.wineTypes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates WineTypeViewHolder.
        WineTypeViewHolder wineTypeViewHolder = (WineTypeViewHolder) viewHolder;
        FilterOption filterOption = (FilterOption) this.wineTypes.get(position);
        // The first item gets 15dp on its left edge, the last 15dp on its right, and all others
        // 4dp each side, so neighbours sit 8dp apart. A lone item matches position == 0 and gets 15dp
        // left, 4dp right.
        if (position == 0) {
            ((RecyclerView.LayoutParams) wineTypeViewHolder.itemView.getLayoutParams()).setMargins(dpToPx(15, wineTypeViewHolder.itemView), 0, dpToPx(4, wineTypeViewHolder.itemView), 0);
        } else if (position == getItemCount() - 1) {
            ((RecyclerView.LayoutParams) wineTypeViewHolder.itemView.getLayoutParams()).setMargins(dpToPx(4, wineTypeViewHolder.itemView), 0, dpToPx(15, wineTypeViewHolder.itemView), 0);
        } else {
            ((RecyclerView.LayoutParams) wineTypeViewHolder.itemView.getLayoutParams()).setMargins(dpToPx(4, wineTypeViewHolder.itemView), 0, dpToPx(4, wineTypeViewHolder.itemView), 0);
        }
        if (filterOption.selected) {
            wineTypeViewHolder.itemView.setBackgroundResource(R.drawable.toggle_active);
            // Switching the image to selected and the label to checked lets their state-based
            // drawables show the active look.
            wineTypeViewHolder.imageView.setSelected(true);
            wineTypeViewHolder.labelView.setChecked(true);
        } else {
            wineTypeViewHolder.itemView.setBackgroundResource(R.drawable.toggle);
            wineTypeViewHolder.imageView.setSelected(false);
            wineTypeViewHolder.labelView.setChecked(false);
        }
        WineType wineType = filterOption.wineType;
        // Switching on a null enum throws NullPointerException, so null is mapped to UNKNOWN
        // first; the label below still receives the original null.
        WineType displayType = wineType == null ? WineType.UNKNOWN : wineType;
        int iconRes = R.drawable.wine_type_unknown_selector;
        // Any type without a case here, UNKNOWN included, keeps the unknown selector set above.
        switch (displayType) {
            case RED:
                iconRes = R.drawable.wine_type_red_selector;
                break;
            case WHITE:
                iconRes = R.drawable.wine_type_white_selector;
                break;
            case SPARKLING:
                iconRes = R.drawable.wine_type_sparkling_selector;
                break;
            case ROSE:
                iconRes = R.drawable.wine_type_rose_selector;
                break;
            case DESSERT:
                iconRes = R.drawable.wine_type_dessert_selector;
                break;
            case FORTIFIED:
                iconRes = R.drawable.wine_type_fortified_selector;
                break;
        }
        wineTypeViewHolder.imageView.setImageResource(iconRes);
        wineTypeViewHolder.labelView.setText(WineTypeHelper.getWineTypeName(wineType, wineTypeViewHolder.itemView.getContext()));
        // A new listener per bind ties the click to this option and holder, so recycled holders
        // never act on a stale option.
        wineTypeViewHolder.itemView.setOnClickListener(new WineTypeClickListener(this, filterOption, wineTypeViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The wine_type layout must contain both view ids the holder looks up, or its fields end
        // up null.
        return new WineTypeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wine_type, viewGroup, false));
    }

    /**
     * The result is rounded to whole pixels, so 15dp at
     * density 1.5 gives 22.5, which rounds to 23px.
     */
    public static int dpToPx(int i, View view) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) i, view.getResources().getDisplayMetrics()));
    }
}
