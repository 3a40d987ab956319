/*
 * Calls the host activity's injectOnce when the androidx context-aware callback fires, which
 * ComponentActivity does while it is being created.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextAvailableListener implements OnContextAvailableListener {
    public final EngagementInjectActivity host;

    public ContextAvailableListener(EngagementInjectActivity engagementInjectActivity) {
        this.host = engagementInjectActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.host.injectOnce();
    }
}
