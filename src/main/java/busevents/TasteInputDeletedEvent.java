package busevents;

/**
 * Posted on the event bus when the user's taste input on a vintage has been deleted.
 */
public final class TasteInputDeletedEvent {
    public final long vintageId;

    public TasteInputDeletedEvent(long vintageId) {
        this.vintageId = vintageId;
    }
}
