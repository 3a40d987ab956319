package core.functional;

import java.lang.ref.WeakReference;

public class WeakRef<T> extends WeakReference<T> {

    public WeakRef(T referant) {
        super(referant);
    }

    /**
     * Reads the referent once, so a clear between the check and the call cannot pass null.
     */
    public final void ifPresent(Consumer2<? super T> action) {
        T t = get();
        if (t != null) {
            action.accept(t);
        }
    }

    // refersTo(referant) comes from java.lang.ref.Reference (final there): true when the referent is
    // referant, also when null is passed and the referent has been cleared.

    public final boolean isAlive() {
        return get() != null;
    }

    @Override
    public final T get() {
        return super.get();
    }

}
