/*
 * Holder for a possibly null value: ifPresent runs the action only when the value is non-null.
 * EMPTY is a shared raw-typed instance holding null.
 */
package core.functional;

public final class Optional<T> {

    @SuppressWarnings("rawtypes") public static final Optional EMPTY = new Optional(null);
    public final T value;

    public Optional(T t) { value = t; }

    public final void ifPresent(Consumer2<? super T> action) {
        T t = this.value;
        if (t != null) {
            action.accept(t);
        }
    }

}
