/*
 * Relays an activity tracker's started and paused callbacks to its own listeners as shown and
 * hidden events. Nothing arrives until start() adds this monitor to both of the tracker's listener
 * sets.
 */
package monitor;

import android.app.Activity;

import java.util.Set;

import app.ui.AppUtils;
import lifecycle.ActivityTracker;

/**
 * Tells its listeners when an activity comes to the front (started) and when it leaves (paused),
 * once start() has hooked it into the tracker.
 */
public final class ActivityMonitor implements ActivityTracker.StartedListener, ActivityTracker.PausedListener {

    public interface Listener {
        void onActivityShown(Activity activity);

        void onActivityHidden(Activity activity);
    }

    public final ActivityTracker activityTracker;
    public final Set<Listener> listeners = AppUtils.newConcurrentSet();

    public ActivityMonitor(ActivityTracker activityTracker) {
        this.activityTracker = activityTracker;
    }

    public static ActivityMonitor create(ActivityTracker activityTracker) {
        return new ActivityMonitor(activityTracker);
    }

    public void start() {
        activityTracker.startedListeners.add(this);
        activityTracker.pausedListeners.add(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each listener in the set when the callback runs gets the same activity, and a listener
        // that throws stops the loop for the rest.
        for (Listener listener : listeners) {
            listener.onActivityShown(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Listener listener : listeners) {
            listener.onActivityHidden(activity);
        }
    }
}
