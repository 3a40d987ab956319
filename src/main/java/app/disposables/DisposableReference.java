/*
 * Holds a periodic task in an atomic reference; dispose swaps it out for null and runs the removed
 * task, so concurrent calls run it at most once and a null reference means disposed.
 */
package app.disposables;

import runtime.Disposable;
import java.util.concurrent.atomic.AtomicReference;

import scheduling.Scheduler;

public abstract class DisposableReference<T> extends AtomicReference<T> implements Disposable {

    private static final long serialVersionUID = 6537757548749041217L;

    public DisposableReference(final Scheduler.Worker.PeriodicTask task) {
        super((T) task);
    }

    @Override
    public final void dispose() {
        if (get() != null) {
            T old = getAndSet(null);
            if (old != null) {
                ((Runnable) old).run();
            }
        }
    }
}
