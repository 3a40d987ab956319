/*
 * Handles clicks in the dark-mode popup. Mode 0 reacts to a choice in the option list: it stores
 * the chosen index as the theme mode and tracks it. Other modes forward a dialog button press to
 * the activity.
 */
package app.ui;

import android.content.DialogInterface;

import analytics.Analytics;

import com.soltator.activities.MainTabActivity;

public final class DarkModeOptionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainTabActivity activity;

    public DarkModeOptionClickListener(MainTabActivity mainTabActivity, int mode) {
        this.mode = mode;
        this.activity = mainTabActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainTabActivity mainTabActivity = this.activity;
        String description;
        switch (this.mode) {
            case 0:
                mainTabActivity.getClass();
                // Index 0 is tracked as "Same as device" and 1 as "Dark mode"; any other index,
                // such as 2, is tracked as "Light mode". The raw index itself is stored unchanged.
                if (which == 0) {
                    description = "Same as device";
                } else {
                    description = which == 1 ? "Dark mode" : "Light mode";
                }
                mainTabActivity.getMainViewModel().themeMode = which;
                mainTabActivity.eventTracker.track(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", "Dark mode popup", "Action", description);
                return;
            default:
                // The which value is ignored on this path.
                mainTabActivity.handleDarkModeDialogButton();
                return;
        }
    }
}
