/*
 * Injection entry point that PrivacySettingsInjectListener reaches by casting the activity's
 * generated component.
 */
package app.settings;

public interface PrivacySettingsInjector {
    void inject();
}
