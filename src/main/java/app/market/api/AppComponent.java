package app.market.api;

import app.ui2.Settings2;

/**
 * Entry point to the app's settings (the remote/override settings store).
 */
public interface AppComponent {
    Settings2 getSettings();

    soltator.database.DatabaseHelper getRepository();
}
