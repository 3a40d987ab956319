package app.ui;

import android.content.Context;

import contextaware.ContextListener;

public final class ContextReadyListener implements ContextListener {
    public final InjectableActivity owner;

    public ContextReadyListener(InjectableActivity injectableActivity) {
        this.owner = injectableActivity;
    }

    @Override
    public final void onContextReady(Context context) {
        // Member injection waits until the context is ready.
        this.owner.injectMembers();
    }
}
