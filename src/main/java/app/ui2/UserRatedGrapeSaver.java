/*
 * Replaces every stored rated grape of a user inside one transaction. It first deletes all rows
 * for the user id and then inserts one row per backend entry. setTransactionSuccessful is reached
 * only when all steps finish, while endTransaction always runs. An empty list just clears the
 * user's rows, and a null list throws once the delete has run.
 */
package app.ui2;

import com.soltator.databasemanager.vivinomodels.UserRatedGrape;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.restmanager.vivinomodels.UserRatedGrapeBackend;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;

import java.util.List;

public final class UserRatedGrapeSaver {

    public static void replaceUserRatedGrapes(long userId, List<UserRatedGrapeBackend> grapes) {
        DatabaseHelper.beginTransaction();
        try {
            {
                QueryBuilder queryBuilder = DatabaseHelper.getUserRatedGrapeDao2().queryBuilder();
                WhereCondition userIdProperty = UserRatedGrapeDao.Properties.UserId.eq(userId);
                WhereCondition[] moreConditions = new WhereCondition[0];
                queryBuilder.where(userIdProperty, moreConditions);
                // Deletes the rows without detaching entities that greenDAO may already hold in
                // the DAO's identity scope.
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            }

            for (UserRatedGrapeBackend userRatedGrapeBackend : grapes) {

                UserRatedGrape userRatedGrape = new UserRatedGrape(userId, userRatedGrapeBackend.getGrapeId(), userRatedGrapeBackend.getLevelId(), userRatedGrapeBackend.getRatingsAverage(), userRatedGrapeBackend.getRatingsCount());
                DatabaseHelper.getUserRatedGrapeDao2().insertOrReplace(userRatedGrape);
            }
            DatabaseHelper.setTransactionSuccessful();
        } finally {
            DatabaseHelper.endTransaction();
        }
    }
}
