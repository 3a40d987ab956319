package queries;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Query conditions that the screens share: rows of the signed-in user, rows of one vintage.
 */
public final class QueryConditions {

    private QueryConditions() {
    }

    /** property equals the signed-in user's id (0 when nobody is signed in). */
    public static WhereCondition.PropertyCondition getCurrentUserEntity(Property userIdProperty) {
        return (WhereCondition.PropertyCondition) userIdProperty.eq(CoreApplication.getCurrentUserId());
    }

    public static WhereCondition.PropertyCondition forCurrentUser(Property userIdProperty) {
        return getCurrentUserEntity(userIdProperty);
    }

    public static WhereCondition.PropertyCondition isCurrentUser(Property userIdProperty) {
        return getCurrentUserEntity(userIdProperty);
    }

    public static WhereCondition.PropertyCondition forUser(Property userIdProperty) {
        return getCurrentUserEntity(userIdProperty);
    }

    public static WhereCondition.PropertyCondition currentUserCondition(Property userIdProperty) {
        return getCurrentUserEntity(userIdProperty);
    }

    /** property equals the vintage's id. */
    public static WhereCondition.PropertyCondition byVintage(Vintage vintage, Property vintageIdProperty) {
        return (WhereCondition.PropertyCondition) vintageIdProperty.eq(vintage.getId());
    }
}
