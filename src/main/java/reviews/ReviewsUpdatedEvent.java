package reviews;

/**
 * Posted when the reviews stored for a vintage changed.
 */
public final class ReviewsUpdatedEvent {
    public final long vintageId;

    public ReviewsUpdatedEvent(long vintageId) {
        this.vintageId = vintageId;
    }
}
