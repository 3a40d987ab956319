package app.ui;

import android.content.Context;

/**
 * Runs the activity's inject() whenever a(Context) is called. inject() itself makes repeat calls a
 * no-op.
 */
public final class CompareWinesContextListener implements d.b_2 {
    public final CompareWinesBaseActivity activity;

    public CompareWinesContextListener(CompareWinesBaseActivity compareWinesBaseActivity) {
        this.activity = compareWinesBaseActivity;
    }

    @Override
    public final void a(Context context) {
        this.activity.inject();
    }
}
