package app.ui;

import model.VintageUtils;
import com.soltator.activities.VintageDetailsActivity;
import android.view.View;

public final class DeferredUiTask implements Runnable
{
    public final int mode;
    public final VintageDetailsActivity activity;

    public DeferredUiTask(final VintageDetailsActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 reveals the bottle, mode 1 hides the overlay, and any other mode shows the rate
        // prompt as viewState holds it when the task runs.
        switch (this.mode) {
            default: {
                this.activity.showRateState(this.activity.viewState);
                return;
            }
            case 0: {
                final VintageDetailsActivity activity = this.activity;
                // The bottle view is made visible before its image is requested.
                activity.binding.bottleView.setVisibility(View.VISIBLE);
                activity.binding.bottleView.loadBottleUri(VintageUtils.getBottleShotUri(activity.vintage));
                return;
            }
            case 1: {
                this.activity.binding.overlayView.setVisibility(View.GONE);
                return;
            }
        }
    }
}
