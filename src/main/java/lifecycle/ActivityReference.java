package lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

import core.functional.Consumer2;

/**
 * A weak handle on an activity, so a screen's helpers never keep a destroyed activity alive. EMPTY
 * holds none.
 */
public final class ActivityReference<T extends Activity> {
    @SuppressWarnings("rawtypes")
    public static final ActivityReference EMPTY = new ActivityReference<>(null);

    private WeakReference<T> reference;

    public ActivityReference(T activity) {
        this.reference = new WeakReference<>(activity);
    }

    public T get() {
        return reference.get();
    }

    public boolean isPresent() {
        return reference.get() != null;
    }

    /** Whether this is a handle on exactly that activity. */
    public boolean holds(T activity) {
        return activity != null && reference.get() == activity;
    }

    /** Hands the activity to the action when it is still alive; does nothing otherwise. */
    @SuppressWarnings("unchecked")
    public void ifPresent(Consumer2 action) {
        T activity = reference.get();
        if (activity != null) {
            action.accept(activity);
        }
    }

    public void clear() {
        reference = new WeakReference<>(null);
    }
}
