/*
 * Immutable value carrying one long item id, fixed when constructed.
 */
package app.holders;

public final class RatingReminderEvent {
    public final long itemId;

    public RatingReminderEvent(final long itemId) {
        this.itemId = itemId;
    }
}
