/*
 * Runnable-typed DisposableReference whose text form shows whether it is disposed, meaning its
 * reference is null, and the task it still holds.
 */
package app.disposables;

import scheduling.Scheduler;

public final class RunnableDisposable extends DisposableReference<Runnable> {

    private static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(final Scheduler.Worker.PeriodicTask task) {
        super(task);
    }

    @Override
    public final String toString() {
        return "RunnableDisposable(disposed=" + (get() == null) + ", " + get() + ")";
    }
}
