/*
 * Calls the held activity's injectOnce whenever a context becomes available; the Context passed in
 * is not used.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextReloadListener implements OnContextAvailableListener {
    public final HiltInjectedActivity activity;

    public ContextReloadListener(HiltInjectedActivity hiltInjectedActivity) {
        this.activity = hiltInjectedActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.injectOnce();
    }
}
