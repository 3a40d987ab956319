/*
 * Immutable pair of an item id and an enabled flag.
 */
package app.holders;

public final class IdFlagParams {
    public final long itemId;
    public final boolean enabled;

    public IdFlagParams(final long itemId, final boolean enabled) {
        this.itemId = itemId;
        this.enabled = enabled;
    }
}
