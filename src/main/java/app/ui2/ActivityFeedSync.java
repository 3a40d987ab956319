/*
 * Keeps the activity feed cached in the local greenDAO database and reads it back. saveActivities
 * wraps one saveActivity call per backend item in a single transaction. Each call writes or reuses
 * the Activity row, stores related users and vintages, then statistics and user-context rows that
 * share the activity's id. Last, it adds a ViewToActivity row naming the view the activity belongs
 * to. getActivitiesByViewType reads back through those ViewToActivity rows, and toActivityItems
 * turns loaded rows into ActivityItems carrying only what the database holds.
 */
package app.ui2;

import model.VintageUtils;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.databasemanager.vivinomodels.ViewToActivity;
import com.soltator.databasemanager.vivinomodels.ViewToActivityDao;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.StoryBackend;
import com.soltator.jsonModels.WebContent;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import network2.ApiClient;
import user.util.UserUtils;
import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.query.QueryBuilder;

public final class ActivityFeedSync {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Loads a list of Activities from local DB by view type
     * @param type view type
     * @param limit maximum number of activities to load
     * @return filtered list of activities, newest first
     */
    public static List<Activity> getActivitiesByViewType(ViewToActivity.ViewType type, int limit){
        // Joins each Activity to its ViewToActivity rows on the activity id and keeps only rows
        // whose view number matches the requested type, so an activity with no link row for this
        // type is not returned.
        final QueryBuilder<Activity> queryBuilder = DatabaseHelper.getActivityDao().queryBuilder();

        queryBuilder.join(ViewToActivity.class, ViewToActivityDao.Properties.ActivityId)
            .where(ViewToActivityDao.Properties.View.eq(type.number()));

        // Highest id first, capped at limit rows; for example a limit of 20 over 50 linked rows
        // returns the 20 with the largest ids.
        queryBuilder.orderDesc(ActivityDao.Properties.Id);
        queryBuilder.limit(limit);

        return queryBuilder.list();
    }

    /**
     * Saves all specified activities and the corresponding view type to local db
     * @param activities activities to save
     * @param type view type
     */
    public static void saveActivities(List<ActivityItem> activities, ViewToActivity.ViewType type){
        // setTransactionSuccessful runs only after every item is saved, so if any saveActivity
        // throws, endTransaction in finally rolls back the whole batch.
        DatabaseHelper.beginNonExclusiveTransaction();
        try {
            for (final ActivityItem activity : activities) {
                saveActivity(activity, type);
            }
            DatabaseHelper.setTransactionSuccessful();
        }finally {
            DatabaseHelper.endTransaction();
        }
    } 
    
    /**
     * A grouped item recurses into its children with a null type, so the children get Activity
     * rows but no ViewToActivity link and are reached only through the group.
     */
    public static void saveActivity(final ActivityItem activity, final ViewToActivity.ViewType type) {
        Activity activityEntity = null;

        // The backend id becomes the primary key, so saving the same item again replaces its row
        // and the statistics and user-context rows keyed by that id.
        activityEntity = new Activity(activity.id);
        activityEntity.setCreated_at(activity.occurred_at);
        activityEntity.setObject_type(activity.object_type);
        activityEntity.setVerb(activity.verb);
        activityEntity.setObject_id(activity.object_id);
        activityEntity.setSubject_id(activity.subject_id);
        activityEntity.setContext(activity.context);

        Objects.toString(activity.object_type);

        // A typed item always overwrites the cached row; an untyped one is written only if no row
        // with its id exists, otherwise the cached row is kept unchanged and used for the steps
        // below.
        if (activity.object_type != null) {
            // Types other than story and web_content are still saved, without object JSON; a group saves its activities.
            switch (activity.object_type) {
                case story:
                    activityEntity.setObject_json(
                        ApiClient.gson.toJson(activity.getObject(), StoryBackend.class));

                    final StoryBackend backendStory = (StoryBackend) activity.getObject();

                    if (activity.getObject() != null) {
                        androidx.window.layout.d_2.R0(backendStory);
                    }

                    break;
                case web_content:
                    activityEntity.setObject_json(
                        ApiClient.gson.toJson(activity.getObject(), WebContent.class));
                    break;
                case grouped:
                    // The group's rows read its rated wines from the database, as single ratings' rows do.
                    for (ActivityItem rated : ((com.soltator.jsonModels.GroupedActivities) activity.getObject()).activityItems) {
                        saveActivity(rated, null);
                    }
                    break;
            }

            // Inserting here, or loading below, attaches the entity to the DAO session, which the
            // update call near the end needs.
            DatabaseHelper.getActivityDao().insertOrReplace(activityEntity);
        }else{
            // Make sure the database contains the activity
            Activity activity1 = DatabaseHelper.getActivityDao().load(activity.id);

            // if not already cached in database
            if (activity1 == null) {
                DatabaseHelper.getActivityDao().insertOrReplace(activityEntity);
            }else{
                activityEntity = activity1;
            }
        }

        if (activity.subject != null) {
            // Only other users' subjects are stored, before the activity's rows read them; a
            // subject that is not a UserBackend is dropped by the catch.
            if (activity.subject_id != CoreApplication.getCurrentUserId()) {
                try {
                    UserBackend subjectBackend = (UserBackend) activity.subject;

                    UserUtils.syncUser(subjectBackend);
                }catch(Exception e){

                }
            }
        }

        // Another user's user_vintage object is stored with that user's id as owner; the current
        // user's own object stores only its vintage.
        if (ActivityObjectType.user_vintage.equals(activity.object_type)) {
            final UserVintageBackend wineBackend = (UserVintageBackend) activity.getObject();

            if (wineBackend != null) {
                if (activity.subject_id != CoreApplication.getCurrentUserId()) {
                    UserVintageUtils.saveBackend(wineBackend, activity.subject_id, false, false);
                } else {
                    VintageUtils.saveVintage(wineBackend.vintage, true);
                }
            }
        }

        // Statistics and user context are one-to-one with the activity and keyed by its id; when
        // the backend sends none, the old row is deleted so stale counts or context do not
        // survive.
        if (activity.statistics != null){
            final ActivityStatistics backendStats = activity.statistics;
            final long id = activityEntity.getId();
            ActivityStatistics entityStats = new ActivityStatistics();
            entityStats.setId(id);
            entityStats.setComments_count(backendStats.getComments_count());
            entityStats.setLikes_count(backendStats.getLikes_count());

            DatabaseHelper.getActivityStatisticsDao().insertOrReplace(entityStats);

            Long i = entityStats.getId();

            activityEntity.setActivityStatistics(entityStats);
        }else{
            DatabaseHelper.getActivityStatisticsDao().deleteByKey(activityEntity.getId());
        }

        // The backend UserContext object itself is stored as the entity once its id is set to the
        // activity's id.
        if (activity.user_context != null){
            UserContext userContext = activity.user_context;
            final long id = activityEntity.getId();

            userContext.setId(id);
            userContext.setLike_id(userContext.getLike_id());

            DatabaseHelper.getUserContextDao().insertOrReplace(userContext);

            Long i = userContext.getId();

            activityEntity.setUserContext(userContext);
        }else{
            DatabaseHelper.getUserContextDao().deleteByKey(activityEntity.getId());
        }

        // Writes the row again with the relations set above.
        activityEntity.update();

        // Write the view type to database
        if(type != null) {
            // The uuid is the view name followed by the activity id for FEED, or by the subject id
            // for other views; for example FEED with activity id 42 gives FEED42.
            String uuid = type.name() + (
                (type.equals(ViewToActivity.ViewType.FEED))
                    ? String.valueOf(activityEntity.getId())
                    : activityEntity.getSubject_id());

            final ViewToActivity viewToActivity =
                new ViewToActivity(null, activityEntity.getId(), type, uuid, new Date());

            DatabaseHelper.getDaoSession().getViewToActivityDao().insertOrReplace(viewToActivity);
        }
    }

    /**
     * Converts a list of 'Activities' to 'ActivityItems'
     * @param activities the activitiesList we want to convert
     * @return converted activities
     */
    public static ArrayList<ActivityItem> toActivityItems(List<Activity> activities) {
        // Rows with no object type are skipped, so the result can be shorter than the input; 50 is
        // only the initial capacity.
        ArrayList<ActivityItem> backendActivities = new ArrayList<>(50);
        for(Activity activity : activities) {
            if (activity.getObject_type() == null) {
                continue;
            }

            ActivityItem activityItem = new ActivityItem();
            activityItem.id = activity.getId().longValue();
            activityItem.object_type = activity.getObject_type();
            activityItem.subject_id = activity.getSubject_id();
            activityItem.object_id = activity.getObject_id();
            activityItem.occurred_at = activity.getCreated_at();
            activityItem.verb = activity.getVerb();

            // The subject is rebuilt from the related User with only its id, large image variation
            // and featured flag. image and variations are created even when the user has no wine
            // image, so readers can reach image.variations without null checks. With no related
            // user the subject stays null.
            User user = activity.getUser();
            UserBackend userBackend = null;


            if (user != null) {
                userBackend = new UserBackend();
                userBackend.setId(user.getId());
                userBackend.image = new WineImageBackend();
                userBackend.image.variations = new ImageVariations();
                if (user.getWineImage() != null) {
                    userBackend.image.variations.large = user.getWineImage().getVariation_large();
                }

                userBackend.setIs_featured(user.getIs_featured());
            }

            activityItem.subject = userBackend;

            backendActivities.add(activityItem);
        }
        return backendActivities;
    }
}
