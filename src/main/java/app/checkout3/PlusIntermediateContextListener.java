/*
 * Forwards a Hilt_PlusIntermediateActivity's context-available event to its injectOnce method. The
 * supplied context is ignored; only the activity reference is used.
 */
package app.checkout3;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.soltator.checkout.activities.Hilt_PlusIntermediateActivity;

public final class PlusIntermediateContextListener implements OnContextAvailableListener {
    public final Hilt_PlusIntermediateActivity activity;

    public PlusIntermediateContextListener(Hilt_PlusIntermediateActivity hilt_PlusIntermediateActivity) {
        this.activity = hilt_PlusIntermediateActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        this.activity.injectOnce();
    }
}
