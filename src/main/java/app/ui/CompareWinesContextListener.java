package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Runs the activity's inject() whenever a(Context) is called. inject() itself makes repeat calls a
 * no-op.
 */
public final class CompareWinesContextListener implements OnContextAvailableListener {
    public final CompareWinesBaseActivity activity;

    public CompareWinesContextListener(CompareWinesBaseActivity compareWinesBaseActivity) {
        this.activity = compareWinesBaseActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.inject();
    }
}
