/*
 * When a band's data loads, posts an InsertItemRunnable to the feed's RecyclerView so the row is
 * added on the UI thread at the position fixed when this callback was built; if the adapter is not
 * attached yet, the result is dropped. An error changes nothing.
 */
package app.orders;

import android.view.View;

import app.clubs.binders.BaseMarketBandAdapter;
import callback.LoadCallback;

public final class InsertCallback
    implements LoadCallback {
    public final HomeFeedAdapter adapter;
    public final           int         position;
    public final           BaseMarketBandAdapter section;

    public InsertCallback(int position, HomeFeedAdapter homeFeedAdapter, BaseMarketBandAdapter baseMarketBandAdapter) {
        this.adapter = homeFeedAdapter;
        this.position = position;
        this.section = baseMarketBandAdapter;
    }

    @Override
    public final void onLoaded(Object ... objectArray) {
        View view = this.adapter.recyclerView;
        if (view != null) {
            // All loaded objects are passed on, but only the first becomes the row payload.
            view.post(new InsertItemRunnable(this, this.position, this.section, objectArray));
        }
    }

    @Override
    public final void onError() {
        int defaultIndex = HomeFeedAdapter.DEFAULT_INDEX;
    }
}
