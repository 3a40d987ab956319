/*
 * Mirrors the GCM variant for the framework job scheduler: a lazily created Hilt service component
 * manager, shared through a volatile field and a lock, injects the concrete service once before
 * the scheduler's onCreate runs.
 */
package app.jobs;

import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.soltator.jobqueue.MainJobService;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class HiltJobService extends FrameworkJobSchedulerService implements GeneratedComponentManagerHolder {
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

    /**
     * Uses the same field and lock as generatedComponent, so whichever runs first builds the
     * manager and both hand out that one instance.
     */
    @Override
    public final dagger.hilt.android.internal.managers.ServiceComponentManager componentManager() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new dagger.hilt.android.internal.managers.ServiceComponentManager(this);
                }
            }
        }
        return component;
    }

    @Override
    public final void onCreate() {
        // The flag makes a repeated onCreate on the same instance skip injection; injecting before
        // super.onCreate means the subclass is populated when the scheduler starts.
        if (!injected) {
            injected = true;
            JobServiceAttacher attacher = (JobServiceAttacher) generatedComponent();
            attacher.attachJobService((MainJobService) this);
        }
        super.onCreate();
    }
}
