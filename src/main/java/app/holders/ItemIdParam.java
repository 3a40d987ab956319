package app.holders;

/**
 * Immutable holder for a single long item id.
 */
public final class ItemIdParam {
    public final long itemId;

    public ItemIdParam(final long itemId) {
        this.itemId = itemId;
    }
}
