package app.vintage;

/**
 * Posted when every part of a vintage (the vintage, the user's copy, reviews, prices and the
 * related lists) has been loaded and stored.
 */
public final class VintageLoadedEvent {
    public final long vintageId;

    public VintageLoadedEvent(long vintageId) {
        this.vintageId = vintageId;
    }
}
