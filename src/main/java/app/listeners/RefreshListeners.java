package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragments.callbacks.WineListFragment;

import com.soltator.workers.DownloadUserWineDataWorker;

/**
 * Pull-to-refresh listener shared by several lists; the action number picks what a refresh does
 * with the target it was built with.
 */
public final class RefreshListeners implements SwipeRefreshLayout.OnRefreshListener {
    public final Object target;
    public final int action;

    public RefreshListeners(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onRefresh() {
        switch (action) {
            case 22: {
                // WineListFragment: downloads the user's wines again; the fragment ends the
                // refresh state when the sync's done event arrives.
                WineListFragment fragment = (WineListFragment) target;
                if (fragment.getContext() == null) {
                    fragment.swipeRefresh.setInRefreshState(false);
                    return;
                }
                DownloadUserWineDataWorker.enqueue(fragment.getContext());
                return;
            }
            default:
                return;
        }
    }
}
