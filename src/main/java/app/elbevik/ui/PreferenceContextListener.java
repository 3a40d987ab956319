/*
 * Calls injectOnce on its BasePreferenceProfileDetailActivity when that activity reports that a
 * context is available; the context passed in is ignored.
 */
package app.elbevik.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Context listener that triggers injection of a BasePreferenceProfileDetailActivity
 */
public final class PreferenceContextListener implements OnContextAvailableListener {
    public final BasePreferenceProfileDetailActivity activity;

    public PreferenceContextListener(BasePreferenceProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        activity.injectOnce();
    }
}
