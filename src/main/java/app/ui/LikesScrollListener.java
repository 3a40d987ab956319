/*
 * Loads the next page of likes. onScroll marks the list as at its end, and the load fires when
 * scrolling comes to rest while a network connection is reported.
 */
package app.ui;

import android.widget.AbsListView;

public final class LikesScrollListener implements AbsListView.OnScrollListener {
    public final LikesListActivity activity;
    public boolean scrolledToEnd;

    public LikesScrollListener(LikesListActivity likesListActivity) {
        this.activity = likesListActivity;
        this.scrolledToEnd = false;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // First visible 90 plus 10 visible against 100 total gives 100 >= 100, so the end is
        // reached; an empty list (0+0 >= 0) counts too.
        if (i + i2 >= i3) {
            this.scrolledToEnd = true;
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (!app.ui.AppUtils.isNetworkConnected()) {
            return;
        }
        // State 0 is SCROLL_STATE_IDLE. Offline, the mark stays set, so a later idle state can
        // still load.
        if (this.scrolledToEnd && i == 0) {
            this.scrolledToEnd = false;
            this.activity.loadLikes();
        }
    }
}
