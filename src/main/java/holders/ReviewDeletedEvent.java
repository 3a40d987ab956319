package holders;

/**
 * Posted after a review was deleted.
 */
public final class ReviewDeletedEvent {
}
