/*
 * Static closing card of the market feed with a "show me" button. It has no data, so loading
 * succeeds at once with a placeholder object, and binding only logs that the band was shown.
 */
package app.market.band;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.clubs.binders.BaseMarketBandAdapter;
import app.pagedetail.MarketClickListener;
import on.BandType;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.soltator.elbevik.R;

import java.io.IOException;

public final class WeSearchBand extends BaseMarketBandAdapter {

    public static final int DEFAULT_INDEX = 0;

    public WeSearchBand(EnumMapBindAdapter baseChapterAdapter) {
        super(baseChapterAdapter);
    }

    @Override public String getBandType() {
        return "WE search";
    }

    @Override public BandType getBandSection() {
        return BandType.LAST_CARD;
    }

    /**
     * Completes right away. The empty Object is the band's only item and is never read.
     */
    @Override public synchronized void handleError(LoadCallback callback) throws IOException {
        callback.onSuccess(new Object());
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeSearchHolder weSearchHolder = (WeSearchHolder) holder;
        logBandShown(getSelectedIndex());
    }

    /**
     * Each created holder gets its own MarketClickListener, built from the holder and the constant
     * 2, on the show_me button.
     */
    @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        final View inflatedLayout = inflateCard(parent, R.layout.market_last_card);
        WeSearchHolder holder = new WeSearchHolder(inflatedLayout);
        final MarketClickListener listener = new MarketClickListener(holder, 2);
        holder.showMeButton.setOnClickListener(listener);
        return holder;
    }

    public static final class WeSearchHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once when the holder is built, so each bind needs no further view searches.
         */
        public final View showMeButton;

        public WeSearchHolder(View itemView) {
            super(itemView);
            showMeButton = itemView.findViewById(R.id.show_me);
        }
    }
}
