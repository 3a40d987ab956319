package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Runs the activity's injectOnce() whenever a context becomes available. injectOnce() itself
 * makes repeat calls a no-op.
 */
public final class CompareWinesContextListener implements OnContextAvailableListener {
    public final CompareWinesBaseActivity activity;

    public CompareWinesContextListener(CompareWinesBaseActivity compareWinesBaseActivity) {
        this.activity = compareWinesBaseActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.injectOnce();
    }
}
