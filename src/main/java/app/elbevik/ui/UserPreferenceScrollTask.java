/*
 * Reads the pager's current page on the thread that runs the timer. It then posts a ScrollRunnable
 * with that page, the number 2 and this task to the activity's UI thread.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.UserPreferenceActivity;

import dispatch.ScrollRunnable;

import java.util.TimerTask;

/**
 * Timer task that hands the pager's current page to a runnable on the UI thread.
 */
public final class UserPreferenceScrollTask extends TimerTask {
    public final UserPreferenceActivity activity;

    public UserPreferenceScrollTask(UserPreferenceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        UserPreferenceActivity userPreferenceActivity = this.activity;
        // The page is captured before posting, so the runnable gets the value from the moment the
        // timer fired rather than a later one.
        int currentItem = userPreferenceActivity.binding.pager.getCurrentItem();
        boolean introEnabled = UserPreferenceActivity.sIntroEnabled;
        userPreferenceActivity.runOnUiThread(new ScrollRunnable(currentItem, 2, this));
    }
}
