/*
 * A context-available hook that asks the notifications activity to run its injection.
 */
package app.ui;

import android.content.Context;

import com.soltator.activities.Hilt_NotificationsActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class NotificationsContextListener implements OnContextAvailableListener {
    public final Hilt_NotificationsActivity activity;

    public NotificationsContextListener(Hilt_NotificationsActivity hilt_NotificationsActivity) {
        this.activity = hilt_NotificationsActivity;
    }

    @Override // contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        // Called by the activity's ContextAware support once a context is attached, so injection
        // happens while the activity is being created.
        this.activity.injectIfNeeded();
    }
}
