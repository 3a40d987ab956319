/*
 * Immutable holder for a single long item id.
 */
package app.holders;

public final class IdParamO {
    public final long itemId;

    public IdParamO(final long itemId) {
        this.itemId = itemId;
    }
}
