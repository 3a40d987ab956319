package app.holder;

/**
 * Holds a value that is made when it is first needed.
 */
public final class ValueHolder {
    private ValueHolder() {
    }

    /** Makes the value. */
    public interface Factory {
        Object create();
    }
}
