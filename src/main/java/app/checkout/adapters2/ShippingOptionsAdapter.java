/*
 * Shows a single row under a cart's shipping choices, as one section of a multi-view-type
 * RecyclerView adapter, that reports how many more options exist. The row appears only while
 * showExtraOptions is true, and its label counts the options beyond the first three. Tapping the
 * label opens the full options screen for the order id given at construction.
 */
package app.checkout.adapters2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.util.ArrayList;

public final class ShippingOptionsAdapter extends DataBinder {
    public final Activity activity;
    /**
     * Read at bind time. The constructor does not set it, and while it is null the label counts
     * zero options.
     */
    public ArrayList options;
    public final long orderId;
    public boolean showExtraOptions;
    public final boolean expanded;

    public ShippingOptionsAdapter(DataBindAdapter binderContext, Activity activity, long orderId, boolean expanded) {
        super(binderContext);
        this.activity = activity;
        this.orderId = orderId;
        this.expanded = expanded;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShippingOptionsViewHolder shippingOptionsViewHolder = (ShippingOptionsViewHolder) viewHolder;
        ArrayList options = this.options;
        // The first three options count as already shown, so five options give a count of 2 for
        // the plural string; a null list gives 0.
        int size = options != null ? options.size() - 3 : 0;
        shippingOptionsViewHolder.label.setText(activity.getResources().getQuantityString(R.plurals.shipping_extra_options_single_carrier, size, Integer.valueOf(size)));
    }

    @Override
    public final int getItemCount() {
        // The section has one row while showExtraOptions is true and none otherwise.
        return showExtraOptions ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        ShippingOptionsViewHolder shippingOptionsViewHolder = new ShippingOptionsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_additional_shipping_options, viewGroup, false));
        shippingOptionsViewHolder.label.setOnClickListener(v -> {
            // The full list of the order's shipping options opens; a choice there comes back as
            // RESULT_OK under request 564, after which the cart is refreshed.
            android.content.Intent intent = new android.content.Intent(activity, com.soltator.checkout.ShippingOptionsActivity.class);
            intent.putExtra("ARG_SHOPPING_CART_ID", orderId);
            activity.startActivityForResult(intent, 564);
        });
        return shippingOptionsViewHolder;
    }

    public static final class ShippingOptionsViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public ShippingOptionsViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.additional_shipping_options_available);
        }
    }
}
