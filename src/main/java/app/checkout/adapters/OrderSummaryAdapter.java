/*
 * Shows order lines, each with its quantity, its description and a line total. Callers fill the
 * public items list with OrderLine objects; adding to it does not notify the adapter by itself.
 */
package app.checkout.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;
import com.soltator.views.FancyPriceView;

import java.util.ArrayList;
import java.util.Currency;

public final class OrderSummaryAdapter extends RecyclerView.Adapter {

    /**
     * Untyped, but every element is read as an OrderLine on bind, so any other element type fails
     * there with a ClassCastException.
     */
    public final ArrayList items = new ArrayList();

    @Override
    public final int getItemCount() {

        return this.items.size();

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        OrderSummaryViewHolder holder = (OrderSummaryViewHolder) viewHolder;
        OrderLine line = (OrderLine) this.items.get(position);
        holder.quantity.setText(String.valueOf(line.quantity));
        holder.description.setText(line.description);
        // The line total is quantity times unit price in float arithmetic, e.g. 3 × 12.5 = 37.5,
        // shown in the line's currency.
        holder.price.setPrice(((float) line.quantity) * line.unitPrice, line.currency);

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new OrderSummaryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_summary_item, parent, false));

    }

    /**
     * Immutable order line. The price is per unit, and the summary row multiplies it by the
     * quantity.
     */
    public static final class OrderLine {

        public final String description;
        public final Currency currency;
        public final int quantity;
        public final float unitPrice;

        public OrderLine(String description, int quantity, float unitPrice, Currency currency) {
            super();

            this.description = description;
            this.quantity = quantity;
            this.unitPrice = unitPrice;
            this.currency = currency;

        }
    }

    public static final class OrderSummaryViewHolder extends RecyclerView.ViewHolder {

        public final TextView description;
        public final TextView quantity;
        public final FancyPriceView price;

        public OrderSummaryViewHolder(View view) {
            super(view);

            this.quantity = view.findViewById(R.id.quantity);
            this.description = view.findViewById(R.id.description);
            this.price = view.findViewById(R.id.price);

        }
    }
}
