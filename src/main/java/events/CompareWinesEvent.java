package events;

import android.app.Activity;

/**
 * Posted to open the wine comparison from the given screen.
 */
public final class CompareWinesEvent {
    public final Activity activity;

    public CompareWinesEvent(Activity activity) {
        this.activity = activity;
    }
}
