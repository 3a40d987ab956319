package app.ui;

import com.soltator.activities.VintageDetailsActivity;

import user.util.ReviewHelper;
import android.view.View;

/**
 * kind 0 hides the loading view. Any other value rebuilds the description from
 * the review data and shows the view state.
 */
public final class ViewRunnable implements Runnable {
    public final int kind;
    public final VintageDetailsActivity activity;

    public ViewRunnable(VintageDetailsActivity activityConstants, int state) {
        this.kind = state;
        this.activity = activityConstants;
    }

    @Override
    public final void run() {
        if (kind != 0) {
            VintageDetailsActivity activityConstants = activity;
            activityConstants.viewState.description = RateViewState.describe(activityConstants.review);
            activityConstants.showRateState(activityConstants.viewState);
        } else {
            activity.binding.loadingView.setVisibility(View.GONE);
        }
    }
}
