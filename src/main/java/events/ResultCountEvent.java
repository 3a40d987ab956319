package events;

/**
 * How many wines the current filters give.
 */
public final class ResultCountEvent {
    public final int count;

    public ResultCountEvent(int count) {
        this.count = count;
    }
}
