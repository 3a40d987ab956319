/*
 * Immutable pair of an item id and a name string.
 */
package app.holders;

public final class IdNameParams {
    public final long itemId;
    public final String name;

    public IdNameParams(final long itemId, final String name) {
        this.itemId = itemId;
        this.name = name;
    }
}
