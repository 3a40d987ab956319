/*
 * Merchandizing mixed-case band. handleError builds a campaign with fixed case parameters, fetches
 * the user's mixed cases synchronously, and hands the campaign to the callback with its first case
 * or with none. bindViewHolder fills the card from the campaign at that position and hides the
 * whole card when no case was loaded. Taps on the card or its button go to a
 * MixedCaseClickListener, which uses the activity field to open the case screen. Every bind ends
 * by logging the band as shown, with the campaign id.
 */
package app.market.band;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.CaseParameters;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.views.FancyPriceView;
import com.soltator.views.MixedCaseBottlesView;
import com.soltator.views.PicassoHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Currency;

import on.BandType;
import app.campaign.MixedCaseHelper;
import app.campaign.MixedCaseViews;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.clubs.binders.BaseMarketBandAdapter;
import callback.LoadCallback;
import network2.ApiClient;
import retrofit2.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class MixedCaseCampaignAdapter extends BaseMarketBandAdapter {
    /**
     * Held for MixedCaseClickListener, which uses it as the Context to start MixedCaseActivity.
     */
    public final FragmentActivity activity;

    public MixedCaseCampaignAdapter(EnumMapBindAdapter adapter, FragmentActivity activity) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public final String getBandType() {
        return "Merchandizing mixed case";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.MERCHANDIZING_MIXED_CASE;
    }

    @Override
    public final void handleError(LoadCallback callback) {
        // Fixed case parameters: wine style 47, bottle price from 0, case price up to 1000
        MerchandizingCampaign campaign = new MerchandizingCampaign();
        // Parameters not set here, such as offers only, rating, merchant, wine types, countries,
        // grapes and regions, are still passed to the request with whatever values the new model
        // holds.
        campaign.caseParameters = new CaseParameters();
        campaign.caseParameters.wineStyleId = 47L;
        campaign.caseParameters.minBottlePrice = 0.0F;
        campaign.caseParameters.maxCasePrice = 1000.0F;
        // An empty background makes bindViewHolder skip loading the card background image for this
        // campaign.
        campaign.cardBackgroundImage = "";
        CaseParameters caseParameters = campaign.caseParameters;
        MixedCase mixedCase = null;
        Long wineStyleId = caseParameters.wineStyleId;
        try {
            // Uses Retrofit's blocking execute(), so this must run off the main thread. The user
            // id, country code and language come from global state, not from the campaign.
            Response<MixedCases> response = ApiClient.getInstance().getService().getUserMixedCases(CoreApplication.getCurrentUserId(), wineStyleId, null, null, caseParameters.maxCasePrice, caseParameters.minBottlePrice, null, caseParameters.offersOnly, caseParameters.minRating, caseParameters.merchantId, caseParameters.wineTypeIds, caseParameters.countryCodes, caseParameters.grapeIds, caseParameters.grapeFilter, caseParameters.regionIds, ApiClient.getCountryCode(), ApiClient.getLanguage()).execute();
            // A non-successful response leaves mixedCase null, as does a caught IOException, so
            // neither failure reaches onError.
            if (response.isSuccessful()) {
                mixedCase = MixedCaseHelper.getFirstCase(response.body());
            }
        } catch (IOException ignore) {
        }
        // onLoaded is called even when no case was found; bindViewHolder takes a null case as the
        // signal to hide the card.
        campaign.loadedMixedCase = mixedCase;
            callback.onLoaded(campaign);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CampaignViewHolder holder = (CampaignViewHolder) viewHolder;
        MerchandizingCampaign campaign = (MerchandizingCampaign) getItem(position);
        // Holders are recycled, so every field is cleared first. Without this, a card could show
        // the previous campaign's text, price or shipping row.
        holder.priceView.reset();
        holder.whatsInCaseButton.setText(null);
        holder.headingView.setText(null);
        holder.subHeadingView.setText(null);
        holder.shippingGroup.setVisibility(View.GONE);
        if (campaign.loadedMixedCase != null) {
            holder.itemView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(campaign.cardBackgroundImage)) {
                RequestCreator request = Picasso.get().load(campaign.cardBackgroundImage);
                request.fit();
                request.centerInside();
                request.into(holder.backgroundView, null);
            }

            if (!TextUtils.isEmpty(campaign.cardForegroundImage)) {
                RequestCreator request = Picasso.get().load(campaign.cardForegroundImage);
                request.fit();
                request.centerInside();
                request.into(holder.foregroundView, null);
            }

            // Rounds the case total up to a whole amount: 89.2 becomes 90.0. The currency comes
            // from the first bottle, so contents must hold at least one priced item.
            float totalPrice = (float) Math.ceil(campaign.loadedMixedCase.totalPrice);
            Currency currency = campaign.loadedMixedCase.contents.get(0).item.price.currency;
            holder.priceView.setPrice(totalPrice, currency);
            holder.whatsInCaseButton.setText(campaign.actionButton);
            holder.headingView.setText(campaign.headline);
            holder.subHeadingView.setText(campaign.subheader);
            ArrayList bottles = MixedCaseViews.collectBottles(campaign.loadedMixedCase);
            holder.bottlesView.setBottles(bottles);

            // This image is not shown on the card. Its URI is only passed to PicassoHelper.fetch,
            // and a null value skips the call.
            String caseBackgroundImage = campaign.caseBackgroundImage;
            if (caseBackgroundImage != null) {
                PicassoHelper.fetch(Uri.parse(caseBackgroundImage));
            }

            // One listener serves both the button and the whole card, so either tap opens the same
            // case.
            MixedCaseClickListener listener = new MixedCaseClickListener(this, campaign);
            holder.whatsInCaseButton.setOnClickListener(listener);
            holder.itemView.setOnClickListener(listener);

            if (campaign.loadedMixedCase.qualifyFreeShipping) {
                int text;
                // Country code "us" shows the shipping_included text. Any other code, including
                // null, shows free_shipping.
                if ("us".equals(ApiClient.getCountryCode())) {
                    text = R.string.shipping_included;
                } else {
                    text = R.string.free_shipping;
                }
                holder.shippingIncludedText.setText(text);
                holder.shippingGroup.setVisibility(View.VISIBLE);
            }
        } else {
            // Listeners are removed so that a hidden, recycled holder can't open a case from an
            // earlier bind.
            holder.itemView.setVisibility(View.GONE);
            holder.whatsInCaseButton.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        }
        // Runs in both branches, so a campaign whose case failed to load is still logged as shown
        // under its campaign id.
        logBandShown(getSelectedIndex(), "Id", campaign.config.campaignId);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // inflateCard comes from the base adapter. The holder looks up all its views once here
        // rather than on each bind.
        return new CampaignViewHolder(inflateCard(
                parent,
                R.layout.market_merchandizing_mixed_case
        ));
    }

    /**
     * Caches the card's view lookups. Each field is final and is set once in the constructor from
     * the market_merchandizing_mixed_case layout ids.
     */
    public static final class CampaignViewHolder extends RecyclerView.ViewHolder {
        public final TextView headingView;
        public final TextView subHeadingView;
        public final ImageView backgroundView;
        public final ImageView foregroundView;
        public final MixedCaseBottlesView bottlesView;
        /**
         * Constraint group whose visibility bind switches to show or hide the shipping row as a
         * unit.
         */
        public final Group shippingGroup;
        public final FancyPriceView priceView;
        public final Button whatsInCaseButton;
        public final TextView shippingIncludedText;

        public CampaignViewHolder(View itemView) {
            super(itemView);
            whatsInCaseButton = itemView.findViewById(R.id.whats_in_the_case);
            headingView = itemView.findViewById(R.id.heading);
            subHeadingView = itemView.findViewById(R.id.sub_heading);
            backgroundView = itemView.findViewById(R.id.background);
            foregroundView = itemView.findViewById(R.id.foreground);
            bottlesView = itemView.findViewById(R.id.mixed_case_view);
            priceView = itemView.findViewById(R.id.price);
            shippingIncludedText = itemView.findViewById(R.id.shipping_included_text);
            shippingGroup = itemView.findViewById(R.id.shipping_included_group);
        }

    }
}
