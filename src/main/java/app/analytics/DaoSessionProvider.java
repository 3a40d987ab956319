package app.analytics;

import com.soltator.databasemanager.vivinomodels.DaoSession;

/**
 * Entry point to the session of the app's database DAOs.
 */
public interface DaoSessionProvider {
    DaoSession getDaoSession();
}
