/*
 * Picasso load callback that runs the same action on the activity's UI thread whether the image
 * load succeeds or fails, so the follow-up step happens in both cases.
 */
package app.ui;

import com.soltator.activities.TopListsDetailsActivity;

public final class UiPostCallback implements com.squareup.picasso.Callback {
    public final TopListsDetailsActivity activity;
    public final Runnable action;

    public UiPostCallback(TopListsDetailsActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onError(Exception e) {
        activity.runOnUiThread(action);
    }

    @Override
    public final void onSuccess() {
        activity.runOnUiThread(action);
    }
}
