/*
 * Bridges the activity's context-available event to member injection: once a context exists, the
 * listener calls injectMembers on the host activity it was built with.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextCallback implements OnContextAvailableListener {
    public final InjectingActivity host;

    public ContextCallback(InjectingActivity activity) {
        host = activity;
    }

    @Override
    public final void onContextAvailable(Context ctx) {
        host.injectMembers();
    }
}
