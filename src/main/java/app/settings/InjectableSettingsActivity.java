/*
 * Gives SettingsBaseActivity one-time injection. The constructor registers a
 * SettingsInjectListener, which calls inject once a context is available. The injected flag makes
 * any repeated call do nothing.
 */
package app.settings;

import com.soltator.settings.SettingsActivity;
import com.soltator.settings.SettingsBaseActivity;

public abstract class InjectableSettingsActivity extends SettingsBaseActivity {
    public boolean injected;

    public InjectableSettingsActivity() {
        super();
        injected = false;
        addOnContextAvailableListener(new SettingsInjectListener(this));
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            ((SettingsActivityInjector) generatedComponent()).inject((SettingsActivity) this);
        }
    }
}
