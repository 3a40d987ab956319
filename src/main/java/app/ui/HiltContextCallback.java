/*
 * Context-available listener that calls injectOnce on the activity as soon as a context is
 * attached. This happens during the activity's creation.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class HiltContextCallback implements OnContextAvailableListener {

    public final InjectingActivity2 activity;

    public HiltContextCallback(InjectingActivity2 injectingActivity2) {
        this.activity = injectingActivity2;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.injectOnce();
    }
}
