/*
 * Runnable for splash startup work, chosen by kind. Kind 0 vacuums the database when an upgrade is
 * flagged, then either removes local data or starts the launch intents. On the launch path it tags
 * the first intent with a shortcut scan mode, finishes the splash activity and queues a
 * SplashRunnable to run once. Any other kind calls continueStartup.
 */
package app.ui;

import android.content.Intent;

import com.soltator.activities.SplashActivity;

import java.util.ArrayList;
import executors.TaskExecutor;

import analytics.Analytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import soltator.database.DatabaseHelper;

public final class SplashStartupTask implements Runnable {

    public final int kind;

    public final SplashActivity activity;

    public SplashStartupTask(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                int id = SplashActivity.REQUEST_CODE;
                SplashActivity splashActivity = activity;
                // VACUUM rebuilds the SQLite file to reclaim space. It runs only while
                // DatabaseHelper.upgrading is set, with Crashlytics log lines before and after.
                if (DatabaseHelper.upgrading) {
                    FirebaseCrashlytics.getInstance().log("Vacuuming DB");
                    DatabaseHelper.getInstance();
                    DatabaseHelper.getInstance().database.execSQL("VACUUM");
                    FirebaseCrashlytics.getInstance().log("Done");
                }

                // Data removal needs both extras to be true; REMOVE_DATA alone falls through to
                // the normal launch.
                boolean removeData = splashActivity.getIntent().getBooleanExtra("REMOVE_DATA", false)
                    && splashActivity.getIntent().getBooleanExtra("SPLASH_UPGRADING", false);
                if (removeData) {
                    splashActivity.removeLocalData();
                    // Returning here skips the launch intents, the finish call and the
                    // SplashRunnable.
                    return;
                }

                ArrayList<Intent> launchIntents = splashActivity.buildLaunchIntents();

                String shortcut = splashActivity.getIntent().getStringExtra("scan_mode");
                if (shortcut != null) {
                    splashActivity.eventTracker.track(Analytics.AnalyticsEvent.APP_LAUNCH_SHORTCUT, "mode", shortcut);
                    // Only the first intent receives scan_mode, and get(0) throws if
                    // buildLaunchIntents returned an empty list.
                    Intent intent = launchIntents.get(0);
                    intent.putExtra("scan_mode", shortcut);
                }
                launchIntents.forEach(launchIntent -> splashActivity.startActivity(launchIntent));
                splashActivity.finish();

                TaskExecutor.runOnce(
                    new SplashRunnable(
                        splashActivity,
                        0
                    )
                );
                return;
            }
            default: {
                int id = SplashActivity.REQUEST_CODE;
                activity.continueStartup();
            }
        }
    }
}
