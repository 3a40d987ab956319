/*
 * Success handler for an app-update info task. When the reported install status is 11, it asks the
 * main tab activity to show its restart prompt; any other status is ignored.
 */
package app.ui;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.soltator.activities.MainTabActivity;

import com.google.android.gms.tasks.OnSuccessListener;

public final class AppUpdateSuccessListener implements OnSuccessListener {

    public final MainTabActivity activity;

    public AppUpdateSuccessListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        AppUpdateInfo update = (AppUpdateInfo) obj;
        // 11: the update has been downloaded
        if (update.installStatus() == 11) {
            activity.showRestartPrompt();
        }
    }
}
