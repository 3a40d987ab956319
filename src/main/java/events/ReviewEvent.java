package events;

/**
 * A review was added or changed.
 */
public final class ReviewEvent {
}
