package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.ViewToActivity;
import com.soltator.jsonModels.ActivityItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soltator.database.DatabaseHelper;
import soltator.database.DatabaseHelperTest;

/** A page of the activity feed from the server, stored in the local database in one transaction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class ActivityFeedSyncTest {

    /** An activity without an object id fails to save: the transaction is ended, so the database is free again. */
    @Test
    public void aFailedSaveEndsTheTransaction() {
        saveFailingPage();
        assertFalse(DatabaseHelper.isInTransaction());
    }

    /** An activity without an object id fails to save: the page's activities saved before it are rolled back. */
    @Test
    public void aFailedSaveStoresNoneOfThePage() {
        saveFailingPage();
        assertEquals(0L, DatabaseHelper.getActivityDao().queryBuilder().where(ActivityDao.Properties.Id.eq(77L)).count());
    }

    private static void saveFailingPage() {
        try {
            ActivityFeedSync.saveActivities(Arrays.asList(item(77L, 9L), item(78L, null)), ViewToActivity.ViewType.FEED);
            fail("the activity without an object id was saved");
        } catch (NullPointerException expected) {
        }
    }

    private static ActivityItem item(long id, Long objectId) {
        ActivityItem item = new ActivityItem();
        item.id = id;
        item.object_id = objectId;
        item.subject_id = 5L;
        item.object_type = ActivityObjectType.web_content;
        return item;
    }
}
