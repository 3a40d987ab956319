package app.dispatch6;

import java.util.concurrent.Executor;

import app.eventstore.EventDatabase;
import app.inject.InstanceFactory;
import app.provider.InjectionProvider;
import app.scheduling.StateListenerProvider;
import app.sync.SyncGuard;

/**
 * Each get() builds a new PageLoader from the four providers.
 */
public final class WorkerFactory implements InstanceFactory {

    public final InjectionProvider<Executor> executorProvider;
    public final InjectionProvider<EventDatabase> dbProvider;
    public final InjectionProvider<StateListener> listenerProvider;
    public final InjectionProvider<SyncGuard> apiProvider;

    public WorkerFactory ( InjectionProvider executorSource,
                           InjectionProvider dbSource,StateListenerProvider listenerSource,InjectionProvider guardSource){
        executorProvider = executorSource;
        dbProvider = dbSource;
        listenerProvider = listenerSource;
        apiProvider = guardSource;
    }

    @Override
    public final Object get() {
        // Every call asks each provider again; whether instances are shared depends on the
        // providers.
        Executor executor = executorProvider.get();
        EventDatabase db = dbProvider.get();
        StateListener listener = listenerProvider.get();
        SyncGuard guard = apiProvider.get();
        // The argument order must match PageLoader's constructor: executor, db, listener, guard.
        return new PageLoader(executor, db, listener, guard);
    }
}
