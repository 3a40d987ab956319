package app.elbevik.ui;

import android.content.Context;

import contextaware.ContextAvailableListener;

public final class InjectOnContextListener implements ContextAvailableListener {
    public final BaseRegionBrowserActivity activity;

    public InjectOnContextListener(BaseRegionBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Repeated callbacks do no harm, because injectOnce injects only on its first call.
        activity.injectOnce();
    }
}
