/*
 * Collects disposables so they can be disposed together, and once disposed, disposes anything
 * added afterwards on the spot. The set is created lazily on the first add and dropped on dispose.
 * Every change happens under this object's lock, and a check of the volatile flag comes first so
 * that calls on a disposed container skip locking. Removal probes the set's backing table
 * directly, and disposal runs outside the lock, collecting any failures and rethrowing them after
 * every member has been tried.
 */
package app.disposables;

import runtime.Disposable;
import java.util.ArrayList;
import java.util.List;

import common.StringDistance;
import container.DisposableContainer;
import rx.exceptions.CompositeException;
import util.DisposableSet;
import util.ExceptionUtils;

/**
 * A disposable container that can hold onto multiple other disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * The set to keep track of disposables.
     */
    public DisposableSet<Disposable> disposables;

    /**
     * Indicates this has been disposed.
     */
    public volatile boolean disposed;

    @Override
    public final boolean add(Disposable disposable) {
        // Double-checked: the outer read avoids the lock once disposed, and the inner read under
        // the lock keeps an add from racing a concurrent dispose and ending up in a set nobody
        // will dispose.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    DisposableSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new DisposableSet<>();
                        disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when already disposed, so the caller's disposable is disposed at once
        // instead of being kept, and false reports that it was not added.
        disposable.dispose();
        return false;
    }

    @Override
    public final boolean remove(Disposable disposable) {
        // Unlike delete, remove also disposes the item, but only when it was actually found and
        // taken out of the set.
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public final boolean delete(Disposable disposable) {
        // Null is rejected before the disposed check, so a null argument throws even on a
        // container that is already disposed.
        if (disposable == null) {
            throw new NullPointerException("Disposable item is null");
        }
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            DisposableSet<Disposable> set = disposables;
            if (set != null) {
                // open-addressing lookup with the set's own hashing, then removal of the found slot
                Object[] table = set.table;
                int mask = set.mask;
                int hash = disposable.hashCode() * -1640531527;
                // Folding the high 16 bits into the low ones before masking lets upper hash bits
                // influence the slot; the mask keeps pos inside the table.
                int pos = (hash ^ hash >>> 16) & mask;
                Object current = table[pos];
                if (current != null) {
                    if (current.equals(disposable)) {
                        set.removeEntry(pos, mask, table);
                        return true;
                    }
                    // Linear probing: step one slot at a time, wrapping through the mask; the loop
                    // ends only on a match, which is removed, or on an empty slot, which means the
                    // item is absent.
                    while (true) {
                        pos = pos + 1 & mask;
                        current = table[pos];
                        if (current == null) {
                            return false;
                        }
                        if (current.equals(disposable)) {
                            set.removeEntry(pos, mask, table);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }
        DisposableSet<Disposable> set;
        List<Throwable> errors = null;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The set is detached under the lock so later adds see the flag and no other call can
            // reach it; members are then disposed outside the lock so their dispose code never
            // runs while this object's lock is held.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        if (set != null) {
            // Walks the raw backing table; empty slots are null and fail the instanceof test, so
            // they are skipped.
            for (Object o : set.table) {
                if (o instanceof Disposable) {
                    try {
                        ((Disposable) o).dispose();
                    } catch (Throwable ex) {
                        // Each failure is reported and collected rather than thrown at once, so
                        // one failing member does not stop the rest from being disposed.
                        StringDistance.report(ex);
                        if (errors == null) {
                            errors = new ArrayList<>();
                        }
                        errors.add(ex);
                    }
                }
            }

            if (errors != null) {
                // A single failure is rethrown through ExceptionUtils.wrap; two or more are
                // bundled together into one CompositeException.
                if (errors.size() == 1) {
                    throw ExceptionUtils.wrap(errors.get(0));
                }
                throw new CompositeException(errors);
            }
        }
    }
}
