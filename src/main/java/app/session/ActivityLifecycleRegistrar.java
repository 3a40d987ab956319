/*
 * Holds the application object and a registry of lifecycle callbacks built around it.
 */
package app.session;

import android.app.Application;
import android.content.Context;

import java.util.HashSet;

public final class ActivityLifecycleRegistrar {
    public final CallbackRegistry callbacks;

    public ActivityLifecycleRegistrar(Context context) {
        // Any context passed in is reduced to its application context, which must be castable to
        // Application.
        Application application = (Application) context.getApplicationContext();
        callbacks = new CallbackRegistry(application);
    }

    public static final class CallbackRegistry {
        public final HashSet registeredCallbacks;
        public final Application application;

        public CallbackRegistry(Application application) {
            this.application = application;
            // The set starts empty, and nothing in this class adds to it.
            registeredCallbacks = new HashSet();
        }
    }

    public abstract static class LifecycleComponent {
    }
}
