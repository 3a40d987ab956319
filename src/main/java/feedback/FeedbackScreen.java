package feedback;

import android.content.Context;

import app.ui2.CustomTabsLauncher;

/**
 * A screen (an activity) that can send the user to the feedback survey, which opens in a custom
 * tab over it.
 */
public interface FeedbackScreen {

    /** A launcher for web pages in a custom tab over this screen. */
    default CustomTabsLauncher createTabsLauncher() {
        return new CustomTabsLauncher((Context) this);
    }
}
