package app.holders;

/** Asks grids and feed rows showing the vintage with this id to reload. */
public final class GridOrFeedItemRefreshEvent {
    public final Long vintageId;

    public GridOrFeedItemRefreshEvent(Long vintageId) {
        this.vintageId = vintageId;
    }
}
