/*
 * Registered as an OnContextAvailableListener, it calls the owner's injectOnce as soon as the
 * activity's context becomes available during creation.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class HiltInjectedContextListener implements OnContextAvailableListener {

    public final HiltInjectedActivity owner;

    public HiltInjectedContextListener(HiltInjectedActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
        owner.injectOnce();
    }
}
