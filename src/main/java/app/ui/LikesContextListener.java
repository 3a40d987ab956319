/*
 * Forwards the activity's context-available callback to injectOnce, so injection runs once the
 * context is ready rather than in the constructor.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class LikesContextListener implements OnContextAvailableListener {
    public final LikesBaseActivity activity;

    public LikesContextListener(LikesBaseActivity likesBaseActivity) {
        this.activity = likesBaseActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.injectOnce();
    }
}
