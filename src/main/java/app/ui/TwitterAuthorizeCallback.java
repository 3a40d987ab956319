package app.ui;

import com.soltator.activities.TwitterAuthorizeActivity;

/**
 * Callback that is handed the Twitter authorize activity instance.
 */
public interface TwitterAuthorizeCallback {
    void onTwitterAuthorize(TwitterAuthorizeActivity activity);
}
