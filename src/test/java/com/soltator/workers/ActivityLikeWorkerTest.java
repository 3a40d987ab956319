/*
 * Checks that the like and unlike workers' enqueue methods write their effect to the local
 * database at once. The test seeds a statistics row and calls enqueue, then clears the DAO session
 * so that each load reads the stored rows rather than cached entities. A like sets the user
 * context's like id to the pending marker and raises the count from 2 to 3. An unlike clears the
 * id and brings the count back to 2.
 */
package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.UserContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import soltator.database.DatabaseHelper;
import soltator.database.DatabaseHelperTest;

/** Liking shows at once: the like mark and the count change locally before the server call runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class ActivityLikeWorkerTest {

    /**
     * Enqueueing needs a WorkManager. Initialization is allowed only once per process, and a
     * second call throws IllegalStateException, so catching it lets the test go on with whichever
     * instance already exists.
     */
    @Before
    public void startWorkManager() {
        try {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        } catch (IllegalStateException alreadyStarted) {
            // The manifest's initializer got there first.
        }
    }

    @Test
    public void likeThenUnlikeMarksAndCountsLocallyAndNeverGoesBelowZero() {
        DatabaseHelper.getActivityStatisticsDao().insertOrReplace(new ActivityStatistics(9L, 2, 0));

        ActivityLikeWorker.enqueue(9L);
        DatabaseHelper.getDaoSession().clear();
        UserContext liked = DatabaseHelper.getUserContextDao().load(9L);
        assertEquals(Long.valueOf(ActivityLikeWorker.PENDING_LIKE_ID), liked.getLike_id());
        assertEquals(3, DatabaseHelper.getActivityStatisticsDao().load(9L).getLikes_count());

        ActivityUnlikeWorker.enqueue(9L, null);
        DatabaseHelper.getDaoSession().clear();
        assertNull(DatabaseHelper.getUserContextDao().load(9L).getLike_id());
        assertEquals(2, DatabaseHelper.getActivityStatisticsDao().load(9L).getLikes_count());

        DatabaseHelper.getActivityStatisticsDao().insertOrReplace(new ActivityStatistics(10L, 0, 0));
        // Unliking a row whose count is already 0, here with a like id of 55, must leave the count
        // at 0 rather than -1.
        ActivityUnlikeWorker.enqueue(10L, 55L);
        DatabaseHelper.getDaoSession().clear();
        assertEquals(0, DatabaseHelper.getActivityStatisticsDao().load(10L).getLikes_count());
    }
}
