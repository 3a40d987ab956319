/*
 * Splits the platform's activity lifecycle callbacks into six listener sets, one per step, so a
 * caller adds itself only to the set for the step it needs. attach registers one Callbacks
 * instance with the application, and each callback walks its set and calls every listener in it.
 * currentActivity is replaced on create and on resume, and cleared on destroy only while it still
 * points at the destroyed activity.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Set;

import app.ui.AppUtils;

/**
 * Follows the application's activities and tells the registered listeners of each lifecycle step.
 * attach() starts following; the current activity is the one last created or resumed.
 */
public final class ActivityTracker {

    public interface CreatedListener {
        void onActivityCreated(Activity activity);
    }

    public interface StartedListener {
        void onActivityStarted(Activity activity);
    }

    public interface ResumedListener {
        void onActivityResumed(Activity activity);
    }

    public interface PausedListener {
        void onActivityPaused(Activity activity);
    }

    public interface StoppedListener {
        void onActivityStopped(Activity activity);
    }

    public interface DestroyedListener {
        void onActivityDestroyed(Activity activity);
    }

    public final Set<CreatedListener> createdListeners = AppUtils.newConcurrentSet();
    public final Set<StartedListener> startedListeners = AppUtils.newConcurrentSet();
    public final Set<ResumedListener> resumedListeners = AppUtils.newConcurrentSet();
    public final Set<PausedListener> pausedListeners = AppUtils.newConcurrentSet();
    public final Set<StoppedListener> stoppedListeners = AppUtils.newConcurrentSet();
    public final Set<DestroyedListener> destroyedListeners = AppUtils.newConcurrentSet();

    /**
     * Starts as the shared EMPTY handle, so get() returns null until an activity is created; the
     * raw EMPTY needs the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    public ActivityReference<Activity> currentActivity = ActivityReference.EMPTY;
    public Application application;
    /**
     * One final instance, so attach can unregister exactly the object it registered before.
     */
    public final Application.ActivityLifecycleCallbacks callbacks = new Callbacks();

    /** Starts following the activities of the context's application; a second call changes nothing. */
    public void attach(Context context) {
        // A context whose application context is not an Application fails here with a
        // ClassCastException.
        Application app = (Application) context.getApplicationContext();
        // Registering the same callbacks twice would deliver every step to each listener twice.
        if (application == app) {
            return;
        }
        // Moving to a new application first detaches from the old one, so only one application
        // reports to these listeners.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    final class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Set before the listeners run, so they already see the new activity as current.
            currentActivity = new ActivityReference<>(activity);
            for (CreatedListener listener : createdListeners) {
                listener.onActivityCreated(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (StartedListener listener : startedListeners) {
                listener.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new ActivityReference<>(activity);
            for (ResumedListener listener : resumedListeners) {
                listener.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (PausedListener listener : pausedListeners) {
                listener.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (StoppedListener listener : stoppedListeners) {
                listener.onActivityStopped(activity);
            }
        }

        /**
         * Saving instance state is not passed on to any listener.
         */
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // For example, if B was resumed after A and A is destroyed later, holds(A) is false
            // and B stays current.
            if (currentActivity.holds(activity)) {
                currentActivity.clear();
            }
            for (DestroyedListener listener : destroyedListeners) {
                listener.onActivityDestroyed(activity);
            }
        }
    }
}
