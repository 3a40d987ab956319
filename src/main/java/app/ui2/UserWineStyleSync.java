/*
 * Writes a user's wine style rows, with any country and friends rankings, into the local database.
 * saveStyles replaces the whole set for a user by deleting all of that user's rows and then
 * calling saveStyle for each entry with the delete skipped. saveStyle on its own replaces one
 * style, matched by user and style id. saveStyle joins a transaction that is already open, so a
 * batch commits or rolls back as one unit.
 */
package app.ui2;

import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;

import java.util.List;

import soltator.database.DatabaseHelper;

/**
 * Updates or inserts a user wine style rating. Saves styles to user_wine_styles.
 */
public final class UserWineStyleSync {

    /**
     * Saves the user style from backend into the database.
     *
     * @param userId       The user id.
     * @param style        The user style backend.
     * @param ignoreRating <code>true</code> to skip deleting the existing row for this style.
     */
    public static void saveStyle(final long userId, final UserWineStyleBackend style, boolean ignoreRating) {
        //Making sure this all happens inside a transaction
        boolean needToClose = false;
        // Opens its own transaction only when none is active, and only that owner marks it
        // successful and ends it.
        if (!DatabaseHelper.isInTransaction()) {
            needToClose = true;
            DatabaseHelper.beginNonExclusiveTransaction();
        }
        try {
            // saveStyles passes true here because it has already deleted every row for the user.
            if (!ignoreRating) {
                org.greenrobot.greendao.query.QueryBuilder builder = DatabaseHelper.getUserWineStyleDao().queryBuilder();
                org.greenrobot.greendao.query.WhereCondition prop = UserWineStyleDao.Properties.User_id.eq(userId);
                org.greenrobot.greendao.query.WhereCondition[] conditions = {
                        UserWineStyleDao.Properties.Style_id.eq(style.getStyle_id()),
                };
                builder.where(prop, conditions);
                builder.buildDelete().executeDeleteWithoutDetachingEntities();
            }
            // Rankings are stored first so their row ids can be set on the style before the style
            // is inserted.
            if (style.rankings != null) {
                if (style.rankings.country != null) {
                    long id = DatabaseHelper.getRankingDao().insertOrReplace(style.rankings.country);
                    style.setRanking_country_id(id);
                }
                if (style.rankings.friends != null) {
                    long id = DatabaseHelper.getRankingDao().insertOrReplace(style.rankings.friends);
                    style.setRanking_friends_id(id);
                }
            }
            style.setUser_id(userId);
            DatabaseHelper.getUserWineStyleDao().insert(style);
            if (needToClose) {
                DatabaseHelper.setTransactionSuccessful();
            }
        } finally {
            if (needToClose) {
                DatabaseHelper.endTransaction();
            }
        }
    }

    /**
     * An empty list leaves the user with no stored styles. If any insert throws, the transaction
     * ends without being marked successful, so the deletion is rolled back too.
     */
    public static void saveStyles(final long userId, final List<UserWineStyleBackend> styles) {
        DatabaseHelper.beginNonExclusiveTransaction();

        try {
            org.greenrobot.greendao.query.QueryBuilder builder = DatabaseHelper.getUserWineStyleDao().queryBuilder();
            org.greenrobot.greendao.query.WhereCondition prop = UserWineStyleDao.Properties.User_id.eq(userId);
            org.greenrobot.greendao.query.WhereCondition[] conditions = new org.greenrobot.greendao.query.WhereCondition[0];
            builder.where(prop, conditions);
            builder.buildDelete().executeDeleteWithoutDetachingEntities();
            for (UserWineStyleBackend uws : styles) {
                UserWineStyleSync.saveStyle(userId, uws, true);
            }
            DatabaseHelper.setTransactionSuccessful();
        } finally {
            DatabaseHelper.endTransaction();
        }
    }
}
