/*
 * Immutable holder for a single long item id.
 */
package app.holders;

public final class IdParamS {
    public final long itemId;

    public IdParamS(final long itemId) {
        this.itemId = itemId;
    }
}
