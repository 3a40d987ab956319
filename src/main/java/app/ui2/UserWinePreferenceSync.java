package app.ui2;

import android.util.Log;

import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import java.util.List;

import soltator.database.DatabaseHelper;

/**
 * This class is used to insert or update user_wine_preferences.
 */
public final class UserWinePreferenceSync {

    /**
     * Adds a new user preference from backend.
     *
     * @param userId         The user id.
     * @param groupId        The kind of preference, this can be <ul> <li>{@link WinePreferenceGroup#INTERESTED}</li> <li>{@link WinePreferenceGroup#UNINTERESTED}</li> <li>{@link WinePreferenceGroup#WINE_TYPES}</li></ul>
     * @param backendPrefs The user wine preference object backend.
     */
    public static void insertPreference(final long userId, final WinePreferenceGroup groupId, final UserWinePreferenceBackend backendPrefs) {
        // Rows without an object type id are skipped with a warning; database errors are logged
        // and not rethrown.
        if (backendPrefs.objectTypeId == null) {
            Log.w("j4", "Without a type id data is useless - discarding...");
        } else {
            UserWinePreference userWinePreference = new UserWinePreference(userId, groupId, Long.valueOf(backendPrefs.id), backendPrefs.objectId, backendPrefs.objectTypeId, backendPrefs.typeOf, backendPrefs.source);
            try {
                // The server's row takes the place of the provisional one stored for the same object.
                DatabaseHelper.getUserWinePreferenceDao().queryBuilder().where(UserWinePreferenceDao.Properties.ObjectTypeId.eq(backendPrefs.objectTypeId),
                        UserWinePreferenceDao.Properties.ObjectId.eq(backendPrefs.objectId), UserWinePreferenceDao.Properties.WinePreferenceGroup.eq(groupId),
                        UserWinePreferenceDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
                DatabaseHelper.getUserWinePreferenceDao().insertOrReplace(userWinePreference);
            } catch (Exception e) {
                Log.e("j4", "Exception", e);
            }
        }
    }

    /**
     * Called when you want to import profile.
     *
     * @param userId         The user id.
     * @param prefProfileBackend The wine preference profile backend.
     */
    public static void importProfile(final long userId, final WinePreferenceProfileBackend prefProfileBackend) {
        // All three groups are written in one transaction. A null list throws, and the finally
        // then ends the transaction without marking it successful. Row failures inside
        // insertPreference are swallowed and do not stop the import.
        DatabaseHelper.beginTransaction();
        try {
            List<UserWinePreferenceBackend> userUninterested = prefProfileBackend.uninterested;
            for (UserWinePreferenceBackend backendPrefs : userUninterested) {
                WinePreferenceGroup uninterested = WinePreferenceGroup.UNINTERESTED;
                insertPreference(userId, uninterested, backendPrefs);
            }
            List<UserWinePreferenceBackend> interested = prefProfileBackend.interested;
            for (UserWinePreferenceBackend backendPrefs : interested) {
                WinePreferenceGroup interested2 = WinePreferenceGroup.INTERESTED;
                insertPreference(userId, interested2, backendPrefs);
            }
            List<UserWinePreferenceBackend> winetypes = prefProfileBackend.wineTypes;
            // Wine types also need a non-zero id, and first replace any existing row for the same
            // object.
            for (UserWinePreferenceBackend backendPrefs : winetypes) {
                insertPreferenceWithRatio(userId, WinePreferenceGroup.WINE_TYPES, backendPrefs);
            }
            DatabaseHelper.setTransactionSuccessful();
        } finally {
            DatabaseHelper.endTransaction();
        }
    }

    /**
     * Replaces a user preference together with its optional ratio.
     *
     * @param userId         The user id
     * @param preferenceType The preference group.
     * @param backendPrefs The backend UserWinePreference, which has a type id, and object id, and also has an optional ratio.
     * @see {@link UserWinePreference}
     */
    public static void insertPreferenceWithRatio(final long userId, final WinePreferenceGroup preferenceType, final UserWinePreferenceBackend backendPrefs) {
        // An id of 0 is discarded, as is a missing type id.
        if (backendPrefs.objectTypeId == null || backendPrefs.id == 0) {
            Log.w("j4", "Without a type id, or 0 as id data is useless - discarding...");
        } else {
            float ratio;
            // Missing details store a ratio of 0.
            if (backendPrefs.details == null) {
                ratio = 0.0f;
            } else {
                ratio = backendPrefs.details.ratio;
            }
            // Remove any existing row for this object before inserting.
            org.greenrobot.greendao.query.QueryBuilder builder = DatabaseHelper.getUserWinePreferenceDao().queryBuilder();
            // The match covers object type, object id, group and user, so rows of other groups for
            // the same object stay.
            org.greenrobot.greendao.query.WhereCondition queryProp = UserWinePreferenceDao.Properties.ObjectTypeId.eq(backendPrefs.objectTypeId);
            org.greenrobot.greendao.query.WhereCondition[] conditions = {
                    UserWinePreferenceDao.Properties.ObjectId.eq(backendPrefs.objectId),
                    UserWinePreferenceDao.Properties.WinePreferenceGroup.eq(preferenceType),
                    UserWinePreferenceDao.Properties.UserId.eq(userId),
            };
            builder.where(queryProp, conditions);
            // This delete runs outside the try, so a failure here propagates while insert failures
            // are only logged.
            builder.buildDelete().executeDeleteWithoutDetachingEntities();
            try {
                //Insert row into database
                UserWinePreference userWinePreference = new UserWinePreference(userId, preferenceType, Long.valueOf(backendPrefs.id), backendPrefs.objectId, backendPrefs.objectTypeId, backendPrefs.typeOf, backendPrefs.source, ratio);
                DatabaseHelper.getUserWinePreferenceDao().insertOrReplace(userWinePreference);
            } catch (Exception e) {
                Log.e("j4", "Exception", e);
            }
        }
    }
}
