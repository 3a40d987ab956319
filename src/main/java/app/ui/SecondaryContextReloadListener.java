package app.ui;

import android.content.Context;

public final class SecondaryContextReloadListener implements d.b_2 {
    public final TwitterInjectedActivity activity;

    public SecondaryContextReloadListener(TwitterInjectedActivity twitterInjectedActivity) {
        this.activity = twitterInjectedActivity;
    }

    @Override
    public final void a(Context context) {
        // The context argument is unused. Every call runs injectOnce on the activity.
        this.activity.injectOnce();
    }
}
