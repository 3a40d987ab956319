/*
 * Binds a single header row showing how many wines an order holds, as one binder inside an
 * OrderHistoryDetailsAdapter. The count is fixed when the binder is made.
 */
package app.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

public final class OrderHistoryCountAdapter extends DataBinder {
    /**
     * Chooses the plural form of wines_count and also fills in its number; for example, 3 picks
     * the locale's form for 3 with 3 inserted.
     */
    public final int count;

    public final class CountViewHolder extends RecyclerView.ViewHolder {
        public final TextView wineCount;

        public CountViewHolder(View view) {
            super(view);
            this.wineCount = (TextView) view.findViewById(R.id.order_history_wine_count);
        }
    }

    public OrderHistoryCountAdapter(OrderHistoryDetailsAdapter orderHistoryDetailsAdapter, int wineCountHint) {
        super(orderHistoryDetailsAdapter);
        this.count = wineCountHint;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches it
        // itself.
        return new CountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_count_item, parent, false));
    }

    /**
     * Ignores the position argument, since this binder has exactly one row.
     */
    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((CountViewHolder) holder).wineCount.setText(holder.itemView.getContext().getResources().getQuantityString(R.plurals.wines_count, this.count, new Object[]{Integer.valueOf(this.count)}));
    }

    @Override
    public final int getItemCount() {
        return 1;
    }
}
