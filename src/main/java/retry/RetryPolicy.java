package retry;

/**
 * Posted on the event bus when a job is cancelled after its retries. kind tells which job gave
 * up: 10 is the vintage review refresh.
 */
public final class RetryPolicy {
    public final int kind;

    public RetryPolicy(int kind) {
        this.kind = kind;
    }
}
