package events;

/**
 * The background refresh of a vintage's details finished.
 */
public final class BackgroundRefreshCompletedEvent {
    public final long vintageId;

    public BackgroundRefreshCompletedEvent(long vintageId) {
        this.vintageId = vintageId;
    }
}
