package app.analytics;

import com.soltator.databasemanager.vivinomodels.DaoSession;

/**
 * Entry point to the greenDAO session of the app's local database.
 */
public interface DaoSessionProvider {
    DaoSession getDaoSession();
}
