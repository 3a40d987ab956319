package floating;

import android.app.Activity;

/**
 * Minimizes the help center into a bubble over the app's other screens and knows whether it is
 * minimized.
 */
public final class FloatingViewManager {
    public final FloatingViewTracker viewTracker;
    public MinimizedView minimizedView;

    public FloatingViewManager(FloatingViewTracker viewTracker) {
        this.viewTracker = viewTracker;
        viewTracker.manager = this;
    }

    public boolean isMinimized() {
        return minimizedView != null;
    }

    /** Leaves the help center's screen; the bubble shows on the next screen that starts. */
    public void minimize() {
        if (isMinimized()) {
            return;
        }
        minimizedView = new MinimizedView(this);
        viewTracker.startTracking();
        Activity current = viewTracker.activityTracker.currentActivity.get();
        if (current != null) {
            current.finish();
        }
    }
}
