/*
 * Relaunches the vintage screen's merchandizing campaign, but only while the activity is resumed
 * and a campaign is loaded. The launch runnable is posted to the campaign container, together with
 * the refresh flag.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

import pritaro.MerchandizingPritaroLaunchRunnable;
import pritaro.MerchandizingPritaroLaunchRunnable;

public final class MerchandisingRefreshTask implements Runnable {
    public final VintageDetailsActivity activity;
    public final boolean refresh;

    public MerchandisingRefreshTask(VintageDetailsActivity activityConstants, boolean refresh) {
        this.activity = activityConstants;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        VintageDetailsActivity activityConstants = this.activity;
        // Below RESUMED (paused, stopped or destroyed) the task does nothing, so no launch happens
        // off screen.
        if (activityConstants.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            ViewGroup viewGroup = activityConstants.merchandizingContainer;
            MerchandizingCampaign merchandizingCampaign = activityConstants.merchandizingCampaign;
            int i = MerchandizingPritaroLaunchRunnable.DEFAULT_VALUE;
            if (merchandizingCampaign != null) {
                // Posting to the container delays the launch until the view's message queue runs
                // it, rather than starting it inline.
                viewGroup.post(new MerchandizingPritaroLaunchRunnable(activityConstants, viewGroup, merchandizingCampaign, this.refresh));
            }
        }
    }
}
