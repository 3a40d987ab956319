/*
 * Two splash steps behind one Runnable: kind 0 initializes the activity's analytics with its
 * preferences, base context and the current user id, and any other kind calls loadNextScreen().
 */
package app.ui;

import com.soltator.CoreApplication;
import com.soltator.activities.SplashActivity;

public final class SplashRunnable implements Runnable {
    public final SplashActivity activity;
    public final int kind;

    public SplashRunnable(SplashActivity splashActivity, int kind) {
        this.kind = kind;
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SplashActivity splashActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = SplashActivity.DEFAULT_STATE;
                splashActivity.analytics.initialize(splashActivity.preferences, splashActivity.getBaseContext(), CoreApplication.getCurrentUserId());
                return;
            default:
                int i2 = SplashActivity.DEFAULT_STATE;
                splashActivity.loadNextScreen();
                return;
        }
    }
}
