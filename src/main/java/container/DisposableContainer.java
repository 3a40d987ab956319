package container;

import runtime.Disposable;

/**
 * Holds disposables so they can be disposed together.
 */
public interface DisposableContainer {
    /** Adds disposable; returns false (and disposes it) when the container is already disposed. */
    boolean add(Disposable disposable);

    /** Removes and disposes disposable; returns whether it was held. */
    boolean remove(Disposable disposable);

    /** Removes disposable without disposing it; returns whether it was held. */
    boolean delete(Disposable disposable);
}
