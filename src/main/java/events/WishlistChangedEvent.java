package events;

/**
 * A vintage was added to (or removed from) the wishlist.
 */
public final class WishlistChangedEvent {
    public final Long vintageId;
    public final Long localUserVintageId;
    public final boolean added;

    public WishlistChangedEvent(Long vintageId, Long localUserVintageId, boolean added) {
        this.vintageId = vintageId;
        this.localUserVintageId = localUserVintageId;
        this.added = added;
    }
}
