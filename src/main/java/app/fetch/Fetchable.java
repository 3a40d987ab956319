package app.fetch;

/**
 * A running request for a value of type T; execute and start return it so calls can be chained.
 */
public interface Fetchable<T> {
}
