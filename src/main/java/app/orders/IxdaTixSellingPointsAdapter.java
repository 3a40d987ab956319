/*
 * Supplies the fixed selling-point rows of a wine club preview list from one IxdaTix: a
 * bottles-per-interval line, a cancel-anytime line and a shipping line. showCancelRow sets the row
 * count, and each row's position alone picks its text.
 */
package app.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.IxdaTix;
import com.soltator.elbevik.R;

import app.checkout4.ClubDiscountHelper;

public final class IxdaTixSellingPointsAdapter extends RecyclerView.Adapter {
    public boolean showCancelRow;
    public final IxdaTix ixdaTix;

    public IxdaTixSellingPointsAdapter(IxdaTix ixdaTix, boolean showCancelRow) {
        this.showCancelRow = showCancelRow;
        this.ixdaTix = ixdaTix;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        return new SellingPointViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.item_wine_club_selling_point, container, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = ((SellingPointViewHolder) holder).sellingPointText;
        // Position 1 always gets the cancel text and position 2 the shipping label; every other
        // position, in practice 0, gets the interval text bound from ixdaTix.
        if (position == 1) {
            textView.setText(R.string.wine_club_preview_cancel_anytime);
        } else if (position != 2) {
            ClubDiscountHelper.bindBoxIntervalText(textView, R.string.wine_club_preview_weekly_bottles, this.ixdaTix);
        } else {
            textView.setText(ClubDiscountHelper.getShippingLabelRes());
        }
    }

    @Override
    public int getItemCount() {
        // Two rows, or three with showCancelRow; with two, only positions 0 and 1 are bound, so
        // the shipping row at position 2 is not shown.
        return (this.showCancelRow ? 1 : 0) + 2;
    }

    public static final class SellingPointViewHolder extends RecyclerView.ViewHolder {
        public final TextView sellingPointText;

        public SellingPointViewHolder(View itemView) {
            super(itemView);
            this.sellingPointText = (TextView) itemView.findViewById(R.id.selling_point);
        }
    }
}
