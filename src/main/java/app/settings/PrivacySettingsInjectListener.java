/*
 * Injects a Hilt_PrivacySettingsActivity when its context becomes available. It sets the
 * activity's injected flag before calling the component's inject, so any later notification finds
 * the flag true and skips injection.
 */
package app.settings;

import android.content.Context;

import com.soltator.settings.Hilt_PrivacySettingsActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class PrivacySettingsInjectListener implements OnContextAvailableListener {
    public final Hilt_PrivacySettingsActivity activity;

    public PrivacySettingsInjectListener(Hilt_PrivacySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_PrivacySettingsActivity activity = this.activity;
        if (!activity.injected) {
            activity.injected = true;
            ((PrivacySettingsInjector) activity.generatedComponent()).inject();
        }
    }
}
