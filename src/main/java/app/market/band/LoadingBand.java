/*
 * Feed placeholder that shows a loading card and fires its ResultCallback whenever that card is
 * bound. It loads no data of its own.
 */
package app.market.band;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.clubs.binders.BaseMarketBandAdapter;
import app.orders.HomeFeedAdapter;
import on.BandType;
import callback.ResultCallback;
import com.soltator.elbevik.R;

public final class LoadingBand extends BaseMarketBandAdapter {

    /**
     * Fired from bindViewHolder, with no payload.
     */
    public final ResultCallback callback;

    public LoadingBand(HomeFeedAdapter adapter, ResultCallback callback) {
        super(adapter);
        this.callback = callback;
    }

    @Override public String getBandType() {
        return null;
    }

    @Override public BandType getBandSection() {
        return BandType.LOADING;
    }

    /**
     * Every bind, including a rebind after scrolling, calls onSuccess again, so the callback can
     * run more than once. The cast only checks the holder type.
     */
    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoadingBand.LoadingHolder loadingHolder = (LoadingBand.LoadingHolder) holder;
        callback.onSuccess();
    }

    @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching to the parent, as RecyclerView attaches item views itself.
        final View inflatedLayout = inflater.inflate(R.layout.market_loading, parent, false);
        return new LoadingBand.LoadingHolder(inflatedLayout);
    }

    /**
     * Holds no view references, since the loading card is never updated after inflation.
     */
    public static final class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}
