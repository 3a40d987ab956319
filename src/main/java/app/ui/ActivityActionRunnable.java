/*
 * Works as a task on a VintageDetailsActivity and must run on the main thread, since it touches
 * views and the adapter. Index 0 tells the list adapter its data changed. Every other index,
 * negatives included, makes the animated image and the overlay visible, starts the show animation
 * on the image and starts the fade animation on both fading views.
 */
package app.ui;

import com.soltator.activities.VintageDetailsActivity;
import android.view.View;

/**
 * Runs one of two actions on the activity, chosen by the action index.
 */
public final class ActivityActionRunnable implements Runnable {
    public final int action;
    public final VintageDetailsActivity activity;

    public ActivityActionRunnable(VintageDetailsActivity activityConstants, int action) {
        this.action = action;
        this.activity = activityConstants;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.activity.listAdapter.notifyDataSetChanged();
                break;
            default:
                VintageDetailsActivity activ = this.activity;
                activ.binding.animatedImage.setVisibility(View.VISIBLE);
                activ.binding.animatedImage.startAnimation(activ.showAnimation);
                activ.binding.overlayView.setVisibility(View.VISIBLE);
                activ.binding.firstFadingView.startAnimation(activ.fadeAnimation);
                activ.binding.secondFadingView.startAnimation(activ.fadeAnimation);
        }

    }
}
