/*
 * Listens to activity lifecycle events and decides, when an activity starts, whether a session
 * check should run. Only onActivityStarted does any work. It reads the current session from the
 * manager's store and, holding the lock of the shared SessionState, marks a check active when none
 * is running and enough time has passed. It then submits the check to the manager's executor.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.widget.e1_2;

import java.util.Calendar;

public final class ActivityStartTracker implements Application.ActivityLifecycleCallbacks {
    public final ActivityLifecycleRegistrar.LifecycleComponent owner;

    public ActivityStartTracker(SessionComponent owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        owner.getClass();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        owner.getClass();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        owner.getClass();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        owner.getClass();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        owner.getClass();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // The owner is stored as its base type, so it is cast back to reach the manager.
        SessionManager manager = ((SessionComponent) owner).manager;
        com.twitter.sdk.android.core.Session session = ((com.twitter.sdk.android.core.e_2) manager.sessionStore).c();
        manager.metrics.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        boolean shouldVerify = false;
        if (session != null) {
            SessionManager.SessionState sessionState = manager.state;
            boolean verifyNow;
            // Holding the lock makes the test and the setting of active a single step, so two
            // activities starting together cannot both start a check.
            synchronized (sessionState) {
                // Start a new check when six hours have passed or the UTC day has changed
                long lastTime = sessionState.lastTimeMillis;
                // 21600000 ms is 6 hours. With lastTimeMillis at its default of 0, any real clock
                // time counts as expired.
                boolean expired = currentTimeMillis - lastTime > 21600000;
                Calendar calendar = sessionState.calendar;
                calendar.setTimeInMillis(currentTimeMillis);
                // Calendar fields 6 and 1 are DAY_OF_YEAR and YEAR. Both are read in UTC, and the
                // same calendar is reused for the last check's time.
                int day = calendar.get(6);
                int year = calendar.get(1);
                calendar.setTimeInMillis(lastTime);
                boolean sameDay = day == calendar.get(6) && year == calendar.get(1);
                // A check already marked active blocks a new one, whatever the time.
                boolean start = !sessionState.active && (expired || !sameDay);
                if (start) {
                    sessionState.active = true;
                } else {
                    start = false;
                }
                verifyNow = start;
            }
            shouldVerify = verifyNow;
        }
        if (shouldVerify) {
            // The check runs on the manager's executor, not on the thread that delivered the
            // callback.
            manager.executor.submit(new e1_2(manager, 11));
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        owner.getClass();
    }
}
