package runtime;

/**
 * Something that holds on to a resource (a subscription, an observer, a scheduled task) until it
 * is disposed.
 */
public interface Disposable {
    /** Releases the resource; disposing twice does nothing more. */
    void dispose();
}
