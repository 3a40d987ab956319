package session;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;

import soltator.database.DatabaseHelper;

/**
 * The signed-in user: their id (0 when nobody is signed in) and their stored profile.
 */
public final class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public long getUserId() {
        return CoreApplication.getCurrentUserId();
    }

    /** The stored profile of the signed-in user, or null when it is not stored. */
    public static User currentUser() {
        return DatabaseHelper.getUserDao().load(CoreApplication.getCurrentUserId());
    }
}
