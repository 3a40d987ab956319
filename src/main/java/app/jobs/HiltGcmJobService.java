/*
 * Lazily creates a single Hilt service component manager, guarded by a volatile field re-checked
 * under a lock, and on first creation uses the component to inject the service before the GCM
 * scheduler's own onCreate runs.
 */
package app.jobs;

import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.soltator.jobqueue.MainGcmJobService;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltGcmJobService extends GcmJobSchedulerService implements GeneratedComponentManager<Object> {
    public volatile dagger.hilt.android.internal.managers.ServiceComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new dagger.hilt.android.internal.managers.ServiceComponentManager(this);
                }
            }
        }
        return component.generatedComponent();
    }

    @Override
    public final void onCreate() {
        if (!injected) {
            injected = true;
            // Both casts assume the generated component and the concrete subclass match; otherwise
            // onCreate fails with a ClassCastException.
            GcmJobServiceAttacher attacher = (GcmJobServiceAttacher) generatedComponent();
            attacher.attachGcmJobService((MainGcmJobService) this);
        }
        super.onCreate();
    }
}
