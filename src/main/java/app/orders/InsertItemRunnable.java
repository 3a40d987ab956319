/*
 * Runs on the UI thread for InsertCallback: adds a row of the band's own type at the stored
 * position, with the first loaded object as payload, and then notifies the insert.
 */
package app.orders;

import app.clubs.binders.BaseMarketBandAdapter;

public final class InsertItemRunnable
implements Runnable {
    /**
     * The callback that created this runnable; its adapter field leads to the feed adapter.
     */
    public final InsertCallback adapter;
    public final int cursor;
    public final BaseMarketBandAdapter callback;
    public final Object[] data;

    public InsertItemRunnable(InsertCallback insertCallback, int position, BaseMarketBandAdapter baseMarketBandAdapter, Object[] objectArray) {
        this.adapter = insertCallback;
        this.cursor = position;
        this.callback = baseMarketBandAdapter;
        this.data = objectArray;
    }

    @Override
    public final void run() {
        int position = this.cursor;
        BaseMarketBandAdapter baseMarketBandAdapter = this.callback;
        Object[] objectArray = this.data;
        HomeFeedAdapter homeFeedAdapter = this.adapter.adapter;
        int defaultIndex = HomeFeedAdapter.DEFAULT_INDEX;
        try {
            // Arguments are evaluated first, so an empty data array throws before any list
            // changes, and a position outside the rows throws inside addSection before the band's
            // list changes; either way nothing is inserted.
            homeFeedAdapter.addSection(position, baseMarketBandAdapter.getBandSection(), objectArray[0]);
            homeFeedAdapter.notifyItemInserted(position);
            return;
        }
        catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            return;
        }
    }
}
