/*
 * Lists wine club price options, each shown as a price with an up-to label. In animated mode only
 * the selected row shows both views. Rows start hidden; a RegionSelectClickListener on each row
 * moves selectedPosition and rebinds the old and new rows, and each bind animates the views in or
 * out to match. Without animation, rows only get their price and have no click handling.
 */
package app.checkout.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.soltator.checkout.R;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.views.AnimationUtils;
import com.soltator.views.FancyPriceView;

import java.util.List;

public final class IxdaTixPriceAdapter extends RecyclerView.Adapter {

    public final List<IxdaTixOptions> options;
    public final boolean animated;
    /**
     * Read by RegionSelectClickListener, which ignores every tap while this is null.
     */
    public final SelectionListener listener;
    /**
     * Index of the selected row; it starts at 0, so the first row is selected until a tap changes
     * it.
     */
    public int selectedPosition;

    public IxdaTixPriceAdapter(List options, boolean animated, com.facebook.login.ClubPriceSelection listener) {
        super();

        this.options = ((List)options);
        this.animated = animated;
        this.listener = listener;

    }

    @Override
    public final int getItemCount() {

        return this.options.size();

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        IxdaTixPriceViewHolder holder = (IxdaTixPriceViewHolder) viewHolder;
        IxdaTixOptions option = this.options.get(position);
        holder.price.setPrice(option.price, option.currencyCode.getCurrencyCode());
        // Visibility is decided from the up-to label alone, and the price follows it. A visible
        // but unselected row hides both views, and a hidden but selected row shows both. The other
        // two cases leave the views as they are, so rebinding a row already in the right state
        // runs no animation.
        if(this.animated) {

            TextView upTo = holder.upTo;
            int visibility = upTo.getVisibility();
            FancyPriceView price = holder.price;
            if(visibility == View.VISIBLE) {

                if(this.selectedPosition != position) {

                    // Example: the selection moves from 0 to 2. Rebinding row 0 finds it visible
                    // and unselected and hides it, while row 2 is hidden and selected and is
                    // shown.
                    AnimationUtils.hideView(new View[]{upTo, price});

                    return;

                }

            }

            if(upTo.getVisibility() != View.VISIBLE) {

                if(this.selectedPosition == position) {

                    AnimationUtils.showView(upTo, price);

                }

            }

        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder =
                new IxdaTixPriceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_wine_club_maximum_price, parent, false));
        if(this.animated) {

            IxdaTixPriceViewHolder holder = (IxdaTixPriceViewHolder) viewHolder;
            int cashBold = ContextCompat.getColor(holder.upTo.getContext(), R.color.cash_bold);
            TextView upTo = holder.upTo;
            upTo.setTextColor(cashBold);
            FancyPriceView price = holder.price;
            price.setTextColor(ContextCompat.getColor(price.getContext(), R.color.cash_bold));
            // Both start GONE, so the first bind of the selected row animates them in.
            upTo.setVisibility(View.GONE);
            price.setVisibility(View.GONE);
            holder.itemView
                    .setOnClickListener(new RegionSelectClickListener(this,
                            holder));

        }

        return viewHolder;

    }

    public interface SelectionListener {
    }

    public static final class IxdaTixPriceViewHolder extends RecyclerView.ViewHolder {

        public final TextView upTo;
        public final FancyPriceView price;

        public IxdaTixPriceViewHolder(View view) {
            super(view);

            this.upTo = view.findViewById(R.id.up_to);
            this.price = view.findViewById(R.id.price);

        }
    }
}
