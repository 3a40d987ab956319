package app.eventstore;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The steps of Google datatransport's event store (SQLiteEventStore) that R8 merged into the app's
 * multi-callback classes. The store's own private lambdas do the work, reached by reflection, so a
 * step does what the library does.
 */
public final class EventStore {

    private EventStore() {
    }

    /** One step run on a database, a cursor or an upload state; the result depends on the step. */
    public interface ResultMapper {
        Object apply(Object input);
    }

    /**
     * Runs the store's private step lambdaName with the given parameter types. store is the
     * SQLiteEventStore, or null for a static step. A failure inside the step is thrown on as it is.
     */
    public static Object runStoreStep(Object store, String lambdaName, Class<?>[] types, Object... args) {
        try {
            Method step = SQLiteEventStore.class.getDeclaredMethod(lambdaName, types);
            step.setAccessible(true);
            return step.invoke(store, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("SQLiteEventStore has no step " + lambdaName, e);
        }
    }
}
