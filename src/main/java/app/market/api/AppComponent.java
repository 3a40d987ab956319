package app.market.api;

import app.ui2.ExperimentSettings;

/**
 * Entry point to the app's settings (the remote/override settings store).
 */
public interface AppComponent {
    ExperimentSettings getSettings();

    soltator.database.DatabaseHelper getRepository();
}
