/*
 * Calls inject() on the held activity each time it reports an available context, which ties the
 * injection to that lifecycle point.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class DecimalReviewContextListener implements OnContextAvailableListener {
    public final InjectableDecimalReviewActivity activity;

    public DecimalReviewContextListener(InjectableDecimalReviewActivity injectableDecimalReviewActivity) {
        this.activity = injectableDecimalReviewActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.inject();
    }
}
