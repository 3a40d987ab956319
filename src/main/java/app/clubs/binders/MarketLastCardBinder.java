/*
 * Final card of the market list. There is nothing to fetch, so load reports success immediately.
 * Its view holds one button, which gets an action listener. Each created holder also sends a
 * band-shown analytics event.
 */
package app.clubs.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.adapters.StableIdListAdapter;
import app.ui.listeners.ActionClickListener;

import com.soltator.elbevik.R;

import callback.ResultCallback;

import java.io.IOException;

public final class MarketLastCardBinder extends VintageBinder {
    public static final int DEFAULT_INDEX = 0;

    public MarketLastCardBinder(StableIdListAdapter adapter) {
        super(adapter);
        // Marked as running from construction; nothing in this class changes it afterwards.
        this.running = true;
    }

    @Override
    public final synchronized void load(ResultCallback callback) throws IOException {
        // The callback is stored first, and success is signalled right after, since no data is
        // loaded.
        setCallback(callback);

        notifySuccess();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final LastCardHolder holder = new LastCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_last_card, parent, false));


        holder.showMeButton.setOnClickListener(new ActionClickListener(this, 22));

        // We track when binder last card is shown
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", "WE search", "Position of the band", getBinderType());

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vvh, int position) {
        // Nothing to bind; the button's listener was set at creation.
        LastCardHolder holder = (LastCardHolder) vvh;


    }

    public static final class LastCardHolder extends RecyclerView.ViewHolder {
        public final View showMeButton;

        public LastCardHolder(View itemView) {
            super(itemView);
            showMeButton = itemView.findViewById(R.id.show_me);
        }
    }
}
