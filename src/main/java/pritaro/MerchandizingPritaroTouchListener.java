/*
 * Turns a recognised fling on a vintage details screen into a merchandizing pritaro launch. Each
 * touch goes to the shared gestureDetector of the CheckoutBaseActivity. If it reports a gesture
 * and the stored campaign status is not 2, a launch runnable is posted to the container and the
 * action is tracked with the campaign id.
 */
package pritaro;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import analytics.Analytics;

import com.soltator.CoreApplication;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

public final class MerchandizingPritaroTouchListener implements View.OnTouchListener {
    public final Activity activity;
    public final MerchandizingCampaign campaign;
    public final ViewGroup container;
    public final CheckoutBaseActivity checkoutActivity;

    public MerchandizingPritaroTouchListener(CheckoutBaseActivity checkoutActivity, VintageDetailsActivity activity, ViewGroup viewGroup, MerchandizingCampaign merchandizingCampaign) {
        this.checkoutActivity = checkoutActivity;
        this.activity = activity;
        this.container = viewGroup;
        this.campaign = merchandizingCampaign;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean onTouchEvent = this.checkoutActivity.gestureDetector.onTouchEvent(motionEvent);
        // A stored status of 2 stops the pritaro. In that case, and when no gesture is recognised,
        // the touch is not consumed.
        if (!onTouchEvent || CoreApplication.instance.getPreferences().getInt("MERCHANDIZING_CAMPAIGN_PRITARO_STATUS", 0) == 2) {
            return false;
        }
        MerchandizingCampaign merchandizingCampaign = this.campaign;
        // With no campaign the touch is still consumed, but nothing is launched or tracked.
        if (merchandizingCampaign != null) {
            Activity activity = this.activity;
            ViewGroup viewGroup = this.container;
            viewGroup.post(new MerchandizingPritaroLaunchRunnable(activity, viewGroup, merchandizingCampaign, false));
        }
        if (merchandizingCampaign != null) {
            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_MERCHANDIZING_PRITARO_ACTION, "action", "show_pritaro", "campaign_id", merchandizingCampaign.config.campaignId);
        }
        return true;
    }
}
