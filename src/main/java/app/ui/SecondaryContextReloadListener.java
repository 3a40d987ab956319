/*
 * Same pattern for TwitterInjectedActivity: every context-available callback calls injectOnce on
 * the held activity and ignores the Context argument.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SecondaryContextReloadListener implements OnContextAvailableListener {
    public final TwitterInjectedActivity activity;

    public SecondaryContextReloadListener(TwitterInjectedActivity twitterInjectedActivity) {
        this.activity = twitterInjectedActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.injectOnce();
    }
}
