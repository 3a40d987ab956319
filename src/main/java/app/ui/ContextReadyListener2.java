package app.ui;

import android.content.Context;

import lifecycle.ContextAvailableCallback;

/**
 * Runs the owner's injectOnce whenever a context becomes available.
 */
public final class ContextReadyListener2 implements ContextAvailableCallback {

    public final HiltInjectedActivity owner;

    public ContextReadyListener2(HiltInjectedActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
        owner.injectOnce();
    }
}
