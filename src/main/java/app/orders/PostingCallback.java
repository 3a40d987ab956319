/*
 * On success, posts a DispatchRunnable with code 25 and the callbacks to the home feed's
 * RecyclerView, so the work runs on the UI thread; a null recyclerView or an error does nothing.
 */
package app.orders;

import android.view.View;

import callback.LoadCallback;

public final class PostingCallback implements LoadCallback {
    public final HomeFeedAdapter owner;

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess(Object... callbacks) {
        View view = owner.recyclerView;
        if (view != null) {
            view.post(new androidx.lifecycle.DispatchRunnable(25, this, callbacks));
        }
    }

    public PostingCallback(HomeFeedAdapter owner2) {
        this.owner = owner2;
    }
}
