package app.ui;

import android.content.Context;

/**
 * Calls injectMembers on the host whenever a context arrives; the context itself is unused.
 */
public final class ContextCallback implements d.b_2 {
    public final InjectingActivity host;

    public ContextCallback(InjectingActivity activity) {
        host = activity;
    }

    @Override
    public final void a(Context ctx) {
        host.injectMembers();
    }
}
