/*
 * Supplies upload work initializers to the transport runtime's dependency injection. Each get()
 * reads one value from each of the four providers and passes them to
 * WorkInitializer_Factory.newInstance, so every call builds a new initializer. Whether those
 * initializers share an executor, store, scheduler or guard depends on what the providers return.
 */
package app.dispatch6;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Each get() builds a new upload work initializer from the four providers.
 */
public final class WorkerFactory implements Factory<WorkInitializer> {

    /**
     * The field names differ from what the fields provide: listenerProvider yields the
     * WorkScheduler and apiProvider the SynchronizationGuard.
     */
    public final Provider<Executor> executorProvider;
    public final Provider<EventStore> dbProvider;
    public final Provider<WorkScheduler> listenerProvider;
    public final Provider<SynchronizationGuard> apiProvider;

    public WorkerFactory ( Provider<Executor> executorSource,
                           Provider<EventStore> dbSource,Provider<WorkScheduler> listenerSource,Provider<SynchronizationGuard> guardSource){
        // The providers are stored as given. A null provider fails only when get() calls it.
        executorProvider = executorSource;
        dbProvider = dbSource;
        listenerProvider = listenerSource;
        apiProvider = guardSource;
    }

    @Override
    public final WorkInitializer get() {
        // Each provider is read once per call, in the same order as the arguments.
        Executor executor = executorProvider.get();
        EventStore db = dbProvider.get();
        WorkScheduler listener = listenerProvider.get();
        SynchronizationGuard guard = apiProvider.get();
        // The argument order must match the initializer's: executor, store, scheduler, guard.
        return WorkInitializer_Factory.newInstance(executor, db, listener, guard);
    }
}
