package app.ui;

import android.content.Context;

public final class ContextReloadListener implements d.b_2 {
    public final HiltInjectedActivity activity;

    public ContextReloadListener(HiltInjectedActivity hiltInjectedActivity) {
        this.activity = hiltInjectedActivity;
    }

    @Override
    public final void a(Context context) {
        // The context argument is unused. Every call runs injectOnce on the activity.
        this.activity.injectOnce();
    }
}
