package retry;

/**
 * Posted on the event bus when a review load gives up after its retries; reason tells which load.
 */
public final class RetryPolicy {
    public final int reason;

    public RetryPolicy(int reason) {
        this.reason = reason;
    }
}
