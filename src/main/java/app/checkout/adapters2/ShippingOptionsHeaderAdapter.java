/*
 * Supplies one fixed header row, inflated from a layout, for the shipping-options part of a
 * multi-view-type RecyclerView adapter. Nothing is bound, because the layout carries all of its
 * content.
 */
package app.checkout.adapters2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class ShippingOptionsHeaderAdapter extends DataBinder {

    /**
     * This is an inner class, not a static one, so each holder keeps a reference to its adapter.
     */
    public final class ShippingOptionsHeaderViewHolder extends RecyclerView.ViewHolder {
        public ShippingOptionsHeaderViewHolder(View view) {
            super(view);
        }
    }

    public ShippingOptionsHeaderAdapter(DataBindAdapter binderContext) {
        super(binderContext);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public final int getItemCount() {
        // The header is always one row.
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        return new ShippingOptionsHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shipping_options_header, viewGroup, false));
    }
}
