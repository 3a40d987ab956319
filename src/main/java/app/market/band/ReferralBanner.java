/*
 * Shows a refer-a-friend banner that needs no downloaded data. handleError decides whether the
 * band appears from a remote config value and the country code, and passes a placeholder object
 * when it does. The holder's button gets an action click listener, and binding fills the message
 * with the friend reward percent read from the same config.
 */
package app.market.band;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.clubs.binders.BaseMarketBandAdapter;
import app.ui.listeners.ActionClickListener;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.soltator.elbevik.R;
import app.ui2.AppConfigManager;
import network2.ApiClient;
import on.BandType;

import java.io.IOException;

public final class ReferralBanner extends BaseMarketBandAdapter {
    public static final class ReferralBannerHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(view), so itemView is already set when these lookups
         * run.
         */
        public final TextView message = (TextView)itemView.findViewById(R.id.message);
        public final Button action = (Button)itemView.findViewById(R.id.action);

        public ReferralBannerHolder(View view) {
            super(view);
        }
    }

    public static final int ZERO;
    public boolean loading;
    public final Activity activity;

    static {
        ZERO = 0;
    }

    public ReferralBanner(EnumMapBindAdapter adapter, Activity activity) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public final BandType getBandSection() {
        return BandType.REFERRAL_BANNER;
    }

    @Override
    public final String getBandType() {
        return "Referral program";
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ReferralBannerHolder holder = new ReferralBannerHolder(this.inflateCard(parent, R.layout.binder_referral_banner));
        holder.action.setOnClickListener(new ActionClickListener(this, 27));
        // Logged once for each holder created, with the band's current position.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", this.getBandType(), "Position of the band", this.getSelectedIndex());
        return holder;
    }

    @Override
    public final void handleError(LoadCallback callback) throws IOException {
        this.loading = true;
        // Hidden when referral_program is 0 or less, or when the country code is "se"; with a
        // value of 1 and country "de" the banner loads.
        if(AppConfigManager.getInstance().getLong("referral_program") <= 0L || "se".equals(ApiClient.getCountryCode())) {
            callback.onError();
            return;
        }
        // A bare placeholder; only its presence matters, since onBindViewHolder never reads the
        // item.
        callback.onLoaded(new Object());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ReferralBannerHolder holder = (ReferralBannerHolder)viewHolder;
        // Any exception from the config lookup or string formatting is swallowed, so the message
        // keeps the layout's text.
        try {
            holder.message.setText(this.activity.getString(R.string.refer_a_friend_banner_message, new Object[]{AppConfigManager.getInstance().getLong("referral_percent_friend")}));
        }
        catch(Exception ignored) {
        }
    }
}
