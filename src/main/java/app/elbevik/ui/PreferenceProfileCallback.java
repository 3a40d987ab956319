package app.elbevik.ui;

import com.soltator.elbevik.activities.PreferenceProfileDetailBaseActivity;

/**
 * Callback that receives a {@link PreferenceProfileDetailBaseActivity}.
 */
public interface PreferenceProfileCallback {
    /**
     * Receives the concrete profile activity rather than a base type, so an implementation can
     * reach its members.
     */
    void onProfileReady(PreferenceProfileDetailBaseActivity activity);
}
