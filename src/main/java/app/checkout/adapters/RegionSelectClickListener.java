/*
 * Handles taps on a price option row. It moves the adapter's selection to the tapped row and
 * rebinds the old and new rows so they animate. It then tells the price selection listener and
 * centers the list on the chosen item. Taps do nothing while the adapter has no listener, or when
 * the tapped row is already selected.
 */
package app.checkout.adapters;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout4.ClubDiscountHelper;

import com.soltator.SingleClickListener;

import java.util.concurrent.atomic.AtomicInteger;

public final class RegionSelectClickListener extends SingleClickListener {

    public final IxdaTixPriceAdapter.IxdaTixPriceViewHolder holder;
    public final IxdaTixPriceAdapter adapter;

    public RegionSelectClickListener(IxdaTixPriceAdapter adapter, IxdaTixPriceAdapter.IxdaTixPriceViewHolder holder) {
        super(500L);

        this.adapter = adapter;
        this.holder = holder;

    }

    @Override
    public final void onSingleClick(View view) {

        IxdaTixPriceAdapter adapter = this.adapter;
        if(adapter.listener == null) {
        } else{
            int position = this.holder.getAdapterPosition();
            int previous = adapter.selectedPosition;
            if(previous != position) {
                if(position != previous) {
                    adapter.selectedPosition = position;
                    adapter.notifyItemChanged(previous);
                    adapter.notifyItemChanged(position);
                }

                // The adapter's listener is unpacked as a ClubPriceSelection; its listener,
                // recycler view, selected view and offset feed the two calls below.
                com.facebook.login.ClubPriceSelection selection = (com.facebook.login.ClubPriceSelection) adapter.listener;
                ClubDiscountHelper.PriceSelectionListener listener = (ClubDiscountHelper.PriceSelectionListener) selection.listener;
                RecyclerView recycler = (RecyclerView) selection.recyclerView;
                View anchor = (View) selection.selectedView;
                AtomicInteger offset = (AtomicInteger) selection.offset;
                Handler handler = ClubDiscountHelper.mainHandler;
                listener.onPriceSelected(position);
                // Centering uses the offset's value at the moment of the tap.
                ClubDiscountHelper.centerViewOnItem(recycler, anchor, position, offset.get());
            }
        }
    }
}
