package events;

/**
 * Posted when a job found nothing; carries the job's result, if any.
 */
public final class EmptyEvent {
    public final Object result;

    public EmptyEvent(Object result) {
        this.result = result;
    }
}
