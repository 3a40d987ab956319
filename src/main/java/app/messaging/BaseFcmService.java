/*
 * Lazily builds a Hilt service component and injects the concrete `FcmListenerService` once. The
 * injection runs before Firebase's `onCreate`. `generatedComponent` uses double-checked locking on
 * a volatile field, so concurrent callers create a single manager.
 */
package app.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.soltator.firebase.FcmListenerService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseFcmService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards against injecting twice if `onCreate` runs again on the same instance.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        if (!injected) {
            injected = true;
            ((MessagingInjector) generatedComponent()).injectService((FcmListenerService) this);
        }
        // Injection comes first so fields are ready when the parent's `onCreate` runs.
        super.onCreate();
    }
}
