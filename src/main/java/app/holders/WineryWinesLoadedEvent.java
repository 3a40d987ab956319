/*
 * Immutable holder of a single long item id, set at construction.
 */
package app.holders;

public final class WineryWinesLoadedEvent {
    public final long itemId;

    public WineryWinesLoadedEvent(final long itemId) {
        this.itemId = itemId;
    }
}
