package events;

/**
 * Asks for an analytics counter to be bumped.
 */
public final class TrackingEvent {
    public final String label;

    public TrackingEvent(String label) {
        this.label = label;
    }
}
