/*
 * Forwards the context-available callback to InjectableSettingsActivity.inject, which performs the
 * one-time injection. The context argument is not used.
 */
package app.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SettingsInjectListener implements OnContextAvailableListener {
    public final InjectableSettingsActivity owner;

    public SettingsInjectListener(InjectableSettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
        owner.inject();
    }
}
