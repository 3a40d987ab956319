/*
 * Forwards the context-available callback to the activity's injectOnce and ignores the context
 * argument. Whether a repeated callback injects again is decided by injectOnce.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.soltator.activities.Hilt_GuestUserSiSuActivity;

/**
 * Runs the activity's injection once its context is available.
 */
public final class GuestSignInAttachListener implements OnContextAvailableListener {
    public final Hilt_GuestUserSiSuActivity activity;

    public GuestSignInAttachListener(Hilt_GuestUserSiSuActivity guestActivity) {
        this.activity = guestActivity;
    }

    public final void onContextAvailable(Context context) {
        this.activity.injectOnce();
    }
}
