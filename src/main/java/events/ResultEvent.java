package events;

/**
 * Posted with a job's result.
 */
public final class ResultEvent {
    public final Object result;

    public ResultEvent(Object result) {
        this.result = result;
    }
}
