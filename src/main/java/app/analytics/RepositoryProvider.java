package app.analytics;

import soltator.database.DatabaseHelper;

/**
 * Entry point to the app's database.
 */
public interface RepositoryProvider {
    DatabaseHelper getRepository();
}
