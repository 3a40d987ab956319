package chapters;

import adventure.ui.ChapterAdapter;
import analytics.Analytics;
import app.campaign.PriceUpdateListener;
import com.soltator.activities.EditorialArticleActivity;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

/**
 * The callbacks that a chapter's explore band reports to: the chapter adapter that holds the band
 * and the host that shows the adapter's list. Built for an editorial article instead, it hears
 * the wines opened from the article and reports them as actions of the article's campaign.
 */
public final class ChapterClickHandler implements ChapterAdapter.ChapterCallbacks, PriceUpdateListener {
    public final ChapterAdapter adapter;
    public final ChapterAdapter.ChapterHost host;
    public final EditorialArticleActivity activity;
    public final MerchandizingCampaign campaign;

    public ChapterClickHandler(ChapterAdapter adapter, ChapterAdapter.ChapterHost host) {
        this.adapter = adapter;
        this.host = host;
        this.activity = null;
        this.campaign = null;
    }

    public ChapterClickHandler(EditorialArticleActivity activity, MerchandizingCampaign campaign) {
        this.adapter = null;
        this.host = null;
        this.activity = activity;
        this.campaign = campaign;
    }

    /**
     * A wine of the article was opened; nothing is reported for a chapter band's handler.
     */
    @Override
    public final void onPriceUpdated(long vintageId) {
        if (campaign == null) {
            return;
        }
        String campaignId = campaign.config != null ? campaign.config.campaignId : null;
        Analytics.getInstance().track(Analytics.AnalyticsEvent.CAMPAIGN_ACTION,
                "Campaign type", campaign.cmsCampaignType,
                "Campaign ID", campaignId,
                "Campaign Name", campaign.cmsCampaignName,
                "Action", "open wine",
                "vintage", vintageId);
    }
}
