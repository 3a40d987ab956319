/*
 * Click handler for the merchandizing mixed-case card. On a tap it records the smart-order action
 * and an analytics event for the band, then opens MixedCaseActivity with the campaign's loaded
 * case and card background. The campaign is captured when bind creates the listener, so a tap
 * opens that campaign's case.
 */
package app.market.band;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltator.SingleClickListener;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import on.BandType;
import app.ui2.SmartOrderWeights;

public final class MixedCaseClickListener extends SingleClickListener {
    public final MixedCaseCampaignAdapter adapter;
    public final MerchandizingCampaign campaign;

    public MixedCaseClickListener(MixedCaseCampaignAdapter adapter, MerchandizingCampaign campaign) {
        this.adapter = adapter;
        this.campaign = campaign;
    }

    @Override
    public final void onSingleClick(View v) {
        // adapter.resources is passed with the band type so that the action is recorded against
        // this band.
        SmartOrderWeights.SmartOrderAction.WHAT_IS_IN_THE_CASE_BUTTON_TAPPED.record(BandType.MERCHANDIZING_MIXED_CASE, adapter.resources);

        Analytics.getInstance().track(
                AnalyticsEvent.MARKET_ACTION_BAND,
                "Band type", adapter.getBandType(),
                "Action", "Open",
                "Id", campaign.config.campaignId
        );

        Context context = adapter.activity;
        Intent intent = new Intent(context, MixedCaseActivity.class);
        // The source carries the campaign id: campaign 12 gives "merch-mixed-case-12".
        // mixed_case_source holds only the fixed prefix.
        intent.putExtra("source", "merch-mixed-case-" + campaign.config.campaignId);
        intent.putExtra("mixed_case", campaign.loadedMixedCase);
        intent.putExtra("mixed_case_background", campaign.cardBackgroundImage);
        intent.putExtra("mixed_case_source", "merch-mixed-case");
        context.startActivity(intent);
    }
}
