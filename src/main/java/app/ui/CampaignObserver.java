/*
 * Reacts to a loaded list of content widgets on the vintage details screen by picking the first
 * article widget whose conditions pass against the activity's settings and preferences. When one
 * exists and the stored campaign status is not yet 1, it stores the campaign on the activity and
 * marks the status so later results skip it. It then swaps the logo, builds the campaign UI in the
 * campaign container and schedules a MerchandisingRefreshTask after the configured delay. Results
 * other than Result.Success are ignored.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.vivinomodels.ContentWidget;

import java.util.Iterator;
import java.util.List;

import pritaro.CheckoutBaseActivity;
import app.ui2.Result;
import com.soltator.activities.VintageDetailsActivity;
import soltator.web.app.R;

public final class CampaignObserver implements Observer {
    public final VintageDetailsActivity activity;
    /**
     * Delay in milliseconds before the refresh task is posted to the activity's handler.
     */
    public final int delayMillis;

    public CampaignObserver(VintageDetailsActivity activityConstants, int delayMillis) {
        this.activity = activityConstants;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onChanged(Object obj) {
        Result result = (Result) obj;
        VintageDetailsActivity activityConstants = this.activity;
        if (result instanceof Result.Success) {
            // The success body is treated as a list of ContentWidget; an empty list leaves
            // campaign null, so nothing is shown.
            Iterator iterator = ((List) ((Result.Success) result).body).iterator();
            MerchandizingCampaign campaign;
            while (true) {
                if (!iterator.hasNext()) {
                    campaign = null;
                    break;
                }
                ContentWidget widget = (ContentWidget) iterator.next();
                if (ContentWidget.CampaignType.article.equals(widget.type) && widget.conditionCheck(activityConstants.settings, activityConstants.preferences)) {
                    campaign = widget.mapContentWidgetToMerchandizingCampaign();
                    break;
                }
            }
            // the campaign is shown only once
            if (campaign != null && activityConstants.preferences.getInt("MERCHANDIZING_CAMPAIGN_PRITARO_STATUS", 0) != 1) {
                activityConstants.merchandizingCampaign = campaign;
                // The flag is set with apply() before the UI is built, so any later result this
                // observer sees already finds status 1 and does nothing.
                activityConstants.preferences.edit().putInt("MERCHANDIZING_CAMPAIGN_PRITARO_STATUS", 1).apply();
                activityConstants.binding.logoImage.setImageResource(R.drawable.ic_logomark);
                // Constructed only for its side effects; no reference to it is kept.
                new CheckoutBaseActivity(activityConstants, activityConstants.binding.campaignContainer, activityConstants.popupHost, campaign);
                MerchandisingRefreshTask task = new MerchandisingRefreshTask(activityConstants, false);
                long delay = this.delayMillis;
                activityConstants.handler.postDelayed(task, delay);
            }
        }
    }
}
