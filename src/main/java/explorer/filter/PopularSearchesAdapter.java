/*
 * Presents a nested list of popular searches as one row of an outer multi-view-type list. The
 * constructor keeps the given list in items and builds one PopularSearchAdapter from that list
 * with ratingVisible turned off. Every bind hands that same inner adapter to the row's nested
 * RecyclerView. The holder picks its header text once, when it is created, from the value
 * ClickActionResolver.ordinal(2) returns. One of those values also gets an icon and extra padding.
 */
package explorer.filter;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.melraro.ui.PopularSearchAdapter;

import com.soltator.wineexplorer.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import actions.ClickActionResolver;

import java.util.List;
import popular.PopularSearchItem;

import androidx.appcompat.content.res.AppCompatResources;

public final class PopularSearchesAdapter extends DataBinder {
    public final List<PopularSearchItem> items;
    public final PopularSearchAdapter innerAdapter;

    public PopularSearchesAdapter(DataBindAdapter binderContext, List list) {
        super(binderContext);
        this.items = list;
        this.innerAdapter = new PopularSearchAdapter(list);
        // Set before the inner adapter is attached to any view in onBindViewHolder.
        this.innerAdapter.ratingVisible = false;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same inner adapter object is reused on every rebind, never rebuilt from the list.
        PopularSearchAdapter wrap = innerAdapter;
        ((PopularSearchesViewHolder) holder).recycler.setAdapter(wrap);
    }

    @Override
    public final int getItemCount() {
        // One outer row holds the whole nested list, whatever its length.
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new PopularSearchesViewHolder(viewGroup);
    }

    public final class PopularSearchesViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recycler;

        public PopularSearchesViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.popular_search_container, viewGroup, false));
            TextView header = this.itemView.findViewById(R.id.header);
            // Values 2 and 3 select their own headers, and any other value falls back to
            // popular_searches. The choice is made per holder, so a recycled holder keeps the
            // header it was created with.
            int headerVariant = ClickActionResolver.ordinal(2);
            if (headerVariant == 2) {
                header.setText(R.string.try_it_out_with_these_wines);
            } else if (headerVariant == 3) {
                header.setText(R.string.interesting_wines_to_explore);
                Drawable drawable = AppCompatResources.getDrawable(this.itemView.getContext(), R.drawable.ic_badge_explorer_36dp);
                // 36dp is converted to pixels. At density
                // 2.0 this gives 72 px, and the cast truncates any fraction.
                int applyDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0f, this.itemView.getResources().getDisplayMetrics());
                // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws the drawable
                // at its current bounds, so the bounds are set by hand to the 36dp square.
                drawable.setBounds(0, 0, applyDimension, applyDimension);
                header.setCompoundDrawables(drawable, null, null, null);
                int applyDimension2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, this.itemView.getResources().getDisplayMetrics());
                int applyDimension3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.itemView.getResources().getDisplayMetrics());
                // Left and right get 16dp, top and bottom get 8dp, and 8dp also separates icon
                // from text. At density 2.0 these come to 32 px and 16 px.
                header.setPadding(applyDimension3, applyDimension2, applyDimension3, applyDimension2);
                header.setCompoundDrawablePadding(applyDimension2);
            } else {
                header.setText(R.string.popular_searches);
            }
            RecyclerView recyclerView = this.itemView.findViewById(R.id.recycler_view);
            this.recycler = recyclerView;
            // Turned off so this inner list takes no part in nested scrolling with the outer list.
            this.recycler.setNestedScrollingEnabled(false);
        }
    }
}
