/*
 * Shows PopularSearchItem rows, each with an image, a name, an optional rating line and a price
 * range taken from the item's saved WineExplorerSearch. onCreateViewHolder inflates popular_search
 * into a PopularSearchViewHolder, which finds its four views once. onBindViewHolder fills them for
 * a position and attaches a new PopularSearchClickListener holding the adapter, item and holder.
 * That listener reads columnCount and fallbackId from this adapter when it builds its analytics
 * event.
 */
package app.melraro.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.wineexplorer.R;

import java.util.List;

import app.locale.LocaleProvider;
import popular.PopularSearchItem;
import pricing.LabelScanManager;
import pricing.PriceRangeProvider;

public final class PopularSearchAdapter extends RecyclerView.Adapter {
    /**
     * Fixed at 2 by the constructor; the click listener passes it to ClickActionResolver.resolve
     * to choose which analytics event a tap records.
     */
    public final int columnCount;
    /**
     * The constructor sets this to null, and the click listener sends it as the "Position of the
     * band" value.
     */
    public final Integer fallbackId;
    /**
     * Read on every bind, so a change affects only rows bound afterwards.
     */
    public boolean ratingVisible = true;

    public final List<PopularSearchItem> items;

    public PopularSearchAdapter(List items) {
        this.items = items;
        this.columnCount = 2;
        this.fallbackId = null;
    }

    public static final class PopularSearchViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView priceView;
        public final TextView ratingView;
        public final ImageView thumbnail;

        public PopularSearchViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.image);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.priceView = (TextView) view.findViewById(R.id.price);
            this.ratingView = (TextView) view.findViewById(R.id.average_rating);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        return new PopularSearchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.popular_search, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        // A null list counts as empty, so no rows are shown.
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PopularSearchViewHolder holder = (PopularSearchViewHolder) viewHolder;
        PopularSearchItem item = this.items.get(position);
        holder.thumbnail.setImageResource(item.imageRes);
        holder.nameView.setText(item.nameRes);
        WineExplorerSearch search = item.search;
        Float averageRating = search.getAverage_rating();
        String empty = "";
        // The rating text is built only when the search has an average rating. Otherwise it is
        // empty, which also clears text left from a recycled row.
        String ratingText = averageRating != null
                ? holder.itemView.getContext().getString(R.string.average_rating_above, search.getAverage_rating()) : "";
        TextView ratingView = holder.ratingView;
        // When ratingVisible is false the rating keeps its layout space but stays hidden.
        ratingView.setVisibility(View.INVISIBLE);
        if (this.ratingVisible) {
            ratingView.setVisibility(View.VISIBLE);
            ratingView.setText(ratingText);
        }
        // Both bounds use the same currency and locale and are joined with " - ". For a minimum of
        // 10 and a maximum of 30 this gives formatPrice(10f, …) + " - " + formatPrice(30f, …). If
        // the currency or either bound is null, the price text is empty.
        String priceText = search.getCurrency() != null && search.getPrice_range_minimum() != null && search.getPrice_range_maximum() != null
                ? LabelScanManager.formatPrice(search.getPrice_range_minimum().floatValue(), search.getCurrency(), LocaleProvider.getInstance().getLocale(), PriceRangeProvider.formatOptions(false))
                + " - "
                + LabelScanManager.formatPrice(search.getPrice_range_maximum().floatValue(), search.getCurrency(), LocaleProvider.getInstance().getLocale(), PriceRangeProvider.formatOptions(false))
                : empty;
        holder.priceView.setText(priceText);
        // A new listener on each bind ties the tap to this row's current item, because holders are
        // reused for other positions.
        holder.itemView.setOnClickListener(new PopularSearchClickListener(this, item, holder));
    }
}
