/*
 * Handles clicks on the vintage details screen in one of two ways, chosen by mode. Mode 0
 * collapses the app bar, starts a nested scroll on the list and, when a conditional adapter
 * exists, posts a delayed MultiActionRunnable aimed at that adapter's last item. Any other mode
 * hides the overlay and resets the shadow image's colour filter and alpha.
 */
package app.ui;

import android.view.View;

import com.soltator.activities.VintageDetailsActivity;

import app.minelor.ConditionalAdapter;

public final class ActivityClickListener implements View.OnClickListener {

    public final int mode;

    public final VintageDetailsActivity host;

    public ActivityClickListener(VintageDetailsActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            default: {
                host.binding.overlayView.setVisibility(View.GONE);
                host.binding.shadowImage.clearColorFilter();
                host.binding.shadowImage.setAlpha(1f);
                return;
            }
            case 0: {
                host.binding.appBar.setExpanded(false);
                // vertical axis, non-touch input
                host.binding.recyclerView.startNestedScroll(2, 1);
                ConditionalAdapter conditionalAdapter = host.conditionalAdapter;
                if (conditionalAdapter != null) {
                    // Subtracting one from the position reported for getItemCount() turns the
                    // one-past-the-end count into the index of the adapter's last item in the
                    // combined list.
                    int addToCartAdapterPosition = host.listAdapter.getPosition(conditionalAdapter, conditionalAdapter.getItemCount()) - 1;
                    MultiActionRunnable r = new MultiActionRunnable(addToCartAdapterPosition, 1, host);
                    // The delay is the platform's medium animation duration, so the runnable fires
                    // about when the app bar collapse ends.
                    long delay = host.getResources().getInteger(android.R.integer.config_mediumAnimTime);
                    host.handler.postDelayed(r, delay);
                }
            }
        }
    }
}
