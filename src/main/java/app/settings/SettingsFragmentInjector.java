/*
 * Injection entry point for SettingsBaseFragment, reached by casting HiltSettingsFragmentBase's
 * generated component.
 */
package app.settings;

import com.soltator.settings.SettingsBaseFragment;

public interface SettingsFragmentInjector {
    void inject(SettingsBaseFragment fragment);
}
