/*
 * Calls the owner's injectOnce once the activity's context is available, the same action
 * HiltInjectedContextListener takes.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class RefreshContextListener implements OnContextAvailableListener {

    public final HiltInjectedActivity owner;

    public RefreshContextListener(HiltInjectedActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
        owner.injectOnce();
    }
}
