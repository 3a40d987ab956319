/*
 * Binds a single merchandising campaign card into a market band. onCreateViewHolder inflates the
 * intro layout into a BazookaViewHolder, and onBindViewHolder fills it from the
 * MerchandizingCampaign at the given position. Binding applies the optional headline colour and
 * HTML headline, loads the background and foreground images with Picasso, wires the deeplink click
 * and logs the band as shown. Holders are recycled, so every visual property a campaign can change
 * is reset or overwritten on each bind.
 */
package app.market.band;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clubs.binders.BaseMarketBandAdapter;

import com.squareup.picasso.Picasso;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

import analytics.Analytics;
import on.BandType;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.ui2.SearchSource;

public final class BazookaBand extends BaseMarketBandAdapter {

    public final Context context;

    public static final int defaultIndex = 0;

    public BazookaBand(EnumMapBindAdapter adapter, Context context) {
        super(adapter);
        this.context = context;
    }

    @Override
    public final String getBandType() {
        // The same "Bazooka" label is hard-coded in the click analytics below, so the two must
        // change together.
        return "Bazooka";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.BAZOOKA;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BazookaViewHolder viewHolder = (BazookaViewHolder) holder;
        MerchandizingCampaign campaign = (MerchandizingCampaign) getItem(position);

        // The layout's original colours are restored first. Without this, a recycled holder would
        // keep the previous campaign's headline colour when this campaign has no colour or one
        // that cannot be parsed.
        viewHolder.messageView.setTextColor(viewHolder.defaultMessageColors);
        if (!TextUtils.isEmpty(campaign.headlineColor)) {
            try {
                // parseColor accepts hex forms such as "#RRGGBB" or "#AARRGGBB" and some colour
                // names; anything else throws, and the default colour set above stays.
                viewHolder.messageView.setTextColor(Color.parseColor(campaign.headlineColor));
            } catch (Exception e) {
                // parseColor throws exception if the color format is not supported,
                // for simplicity of not making extra checks - just catching if it happens
            }
        }

        Picasso.get().load(campaign.cardBackgroundImage).into(
                viewHolder.backgroundView, null);

        Picasso.get().load(campaign.cardForegroundImage).into(
                viewHolder.foregroundView, null);

        // A null or empty headline hides the text view instead of leaving an empty line in the
        // card.
        if (TextUtils.isEmpty(campaign.headline)) {
            viewHolder.messageView.setVisibility(View.GONE);
        } else {
            viewHolder.messageView.setVisibility(View.VISIBLE);
            viewHolder.messageView.setText(Html.fromHtml(campaign.headline));
        }
        // Only a null deeplink leaves the card without a click action; any non-null string
        // installs the listener.
        if (campaign.deeplink != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is tracked as the band position. The
                    // deeplink opens with ACTION_VIEW.
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Message", campaign.headline, "Campaign type", campaign.cmsCampaignType, "Campaign ID", campaign.cmsContentId, "Campaign Name", campaign.cmsCampaignName, "action", "click", "Band type", "Bazooka", "Position of the band", position);
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(campaign.deeplink)));
                }
            });
        } else {
            // Clearing the listener stops a recycled holder from opening the previous campaign's
            // deeplink.
            viewHolder.itemView.setOnClickListener(null);
        }

        // The impression reports the band's selected index, while a click reports the adapter
        // position captured at bind time.
        logBandShown(getSelectedIndex(), "Campaign type", campaign.cmsCampaignType, "Campaign ID", campaign.cmsContentId,
                "Campaign Name", campaign.cmsCampaignName, "Message", campaign.headline);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BazookaViewHolder(inflateCard(parent, R.layout.market_bazooka_intro));
    }

    public static final class BazookaViewHolder extends RecyclerView.ViewHolder {
        public final ImageView backgroundView;
        public final ImageView foregroundView;
        public final TextView messageView;
        /**
         * Read once from the freshly inflated layout, before any campaign colour is applied, so
         * each bind can restore the original colours.
         */
        private final ColorStateList defaultMessageColors;

        public BazookaViewHolder(View itemView) {
            super(itemView);
            backgroundView = (ImageView) itemView.findViewById(R.id.background);
            foregroundView = (ImageView) itemView.findViewById(R.id.foreground);
            messageView = (TextView) itemView.findViewById(R.id.message);
            defaultMessageColors = messageView.getTextColors();
        }
    }

}
