/*
 * Forwards the activity's context-available signal to injectOnce, which ignores every call after
 * the first.
 */
package app.elbevik.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Context listener that triggers injection of a mixed case activity.
 */
public final class MixedCaseContextListener implements OnContextAvailableListener {

    public final InjectableMixedCaseActivity activity;

    public MixedCaseContextListener(InjectableMixedCaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The context argument is not used.
     */
    @Override
    public final void onContextAvailable(Context context) {
        activity.injectOnce();
    }
}
