package services;

/**
 * The chat service whose settings a {@link app.settings2.SettingsRegistry} holds.
 */
public interface ServiceConfig {
}
