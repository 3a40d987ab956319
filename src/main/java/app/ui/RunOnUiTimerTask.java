/*
 * Connects a Timer to the UI. Each time the timer fires on its background thread, the wrapped
 * runnable is posted to the top-lists screen's UI thread, so the runnable may touch views.
 */
package app.ui;

import com.soltator.activities.TopListsDetailsActivity;

import java.util.TimerTask;

public final class RunOnUiTimerTask extends TimerTask {
    public final TopListsDetailsActivity activity;
    public final Runnable task;

    public RunOnUiTimerTask(TopListsDetailsActivity topListsDetailsActivity, Runnable runnable) {
        this.activity = topListsDetailsActivity;
        this.task = runnable;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(this.task);
    }
}
