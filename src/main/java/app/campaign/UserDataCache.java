package app.campaign;

import soltator.database.DatabaseHelper;

/**
 * The entities that the database session keeps in memory. Cleared when the signed-in user
 * changes, so no entity loaded for the previous user is served from memory afterwards.
 */
public final class UserDataCache {

    private UserDataCache() {
    }

    public static void clear() {
        DatabaseHelper.getDaoSession().clear();
    }
}
