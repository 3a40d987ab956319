package events;

/**
 * A review was saved to the server.
 */
public final class ReviewWorkDoneEvent {
}
