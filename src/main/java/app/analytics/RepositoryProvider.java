package app.analytics;

import soltator.database.DatabaseHelper;

/**
 * Entry point to the app's local database helper.
 */
public interface RepositoryProvider {
    DatabaseHelper getRepository();
}
