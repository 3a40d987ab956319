package lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A weak handle on an activity, so a screen's helpers never keep a destroyed activity alive. EMPTY
 * holds none.
 */
public final class ActivityReference<T extends Activity> {
    public static final ActivityReference<Activity> EMPTY = new ActivityReference<>(null);

    private WeakReference<T> reference;

    public ActivityReference(T activity) {
        this.reference = new WeakReference<>(activity);
    }

    public boolean isPresent() {
        return reference.get() != null;
    }

    /** Whether this is a handle on exactly that activity. */
    public boolean holds(T activity) {
        return activity != null && reference.get() == activity;
    }

    public void clear() {
        reference = new WeakReference<>(null);
    }
}
