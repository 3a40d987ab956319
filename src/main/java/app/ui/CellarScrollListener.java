/*
 * Hands every scroll of the RecyclerView on the vintage details screen to the activity's handler
 * as a DispatchTask with code 13. The work then runs from the handler's queue instead of inside
 * the scroll callback.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.VintageDetailsActivity;
import app.dispatch2.DispatchTask;

public final class CellarScrollListener extends RecyclerView.OnScrollListener {
    public final VintageDetailsActivity owner;

    public CellarScrollListener(VintageDetailsActivity activityConstants) {
        super();
        this.owner = activityConstants;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        VintageDetailsActivity activityConstants = this.owner;
        activityConstants.getClass();
        DispatchTask dispatchTask = new DispatchTask(13, activityConstants, this);
        // A zero delay still queues the task behind messages already pending on the handler.
        activityConstants.handler.postDelayed(dispatchTask, 0L);
    }
}
