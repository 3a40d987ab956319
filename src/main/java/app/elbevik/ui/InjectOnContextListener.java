/*
 * Forwards the context-available callback to the activity's injectOnce and ignores the context
 * itself. The activity's flag turns any later callback into a no-op.
 */
package app.elbevik.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class InjectOnContextListener implements OnContextAvailableListener {
    public final BaseRegionBrowserActivity activity;

    public InjectOnContextListener(BaseRegionBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        activity.injectOnce();
    }
}
