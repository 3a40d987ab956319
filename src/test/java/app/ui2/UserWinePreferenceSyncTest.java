/*
 * Imports a server profile through UserWinePreferenceSync.importProfile for user 7 and checks the
 * rows stored in each preference group. The profile's three lists map to the INTERESTED,
 * UNINTERESTED and WINE_TYPES groups. The helper reads back a group's rows and fails unless
 * exactly one exists. The first import shows which entries are dropped: a wine type with id 0, and
 * an uninterested entry with no object type. It also shows that a ratio is stored only when
 * details carried one. The second import, with empty interested and uninterested lists, shows that
 * a new share for wine type 1 replaces the old row even though its id differs.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soltator.database.DatabaseHelper;
import soltator.database.DatabaseHelperTest;

/** A wine preference profile from the server, stored in the local database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class UserWinePreferenceSyncTest {
    /**
     * Every row is imported and queried under this user id.
     */
    private static final long USER = 7L;

    @Test
    public void importStoresEachGroupAndReplacesWineTypeShares() {
        WinePreferenceProfileBackend profile = new WinePreferenceProfileBackend();
        // Arguments are id, object id, object type, source and ratio; null ratio means the entry
        // has no details.
        profile.interested = Arrays.asList(pref(11, 5, ObjectTypeId.GRAPE, Source.RATINGS, null));
        profile.uninterested = Arrays.asList(pref(12, 6, ObjectTypeId.REGION, Source.SCANS, null),
                pref(15, 8, null, Source.SCANS, null));
        // A wine type with id 0 is discarded.
        profile.wineTypes = Arrays.asList(pref(0, 2, ObjectTypeId.WINE_TYPE, Source.RATINGS, 0.3f),
                pref(13, 1, ObjectTypeId.WINE_TYPE, Source.RATINGS, 0.6f));
        UserWinePreferenceSync.importProfile(USER, profile);

        // Entry id 11 for object 5 is stored with a null ratio, since it was built without
        // details.
        UserWinePreference liked = only(WinePreferenceGroup.INTERESTED);
        assertEquals(Long.valueOf(11), liked.getId());
        assertEquals(Long.valueOf(5), liked.getObjectId());
        assertEquals(ObjectTypeId.GRAPE, liked.getObjectTypeId());
        assertEquals(Source.RATINGS, liked.getSource());
        assertNull(liked.getRatio());
        // The row without a type id is skipped.
        assertEquals(ObjectTypeId.REGION, only(WinePreferenceGroup.UNINTERESTED).getObjectTypeId());
        // Of the two wine types, only id 13 for object 1 with ratio 0.6 is kept.
        UserWinePreference share = only(WinePreferenceGroup.WINE_TYPES);
        assertEquals(Long.valueOf(1), share.getObjectId());
        assertEquals(0.6f, share.getRatio(), 0f);

        // A later share for the same wine type replaces the stored row although its id differs.
        profile.interested = new ArrayList<>();
        profile.uninterested = new ArrayList<>();
        profile.wineTypes = Arrays.asList(pref(14, 1, ObjectTypeId.WINE_TYPE, Source.RATINGS, 0.4f));
        // Same user, so the stored WINE_TYPES row for object 1 is the one that must give way.
        UserWinePreferenceSync.importProfile(USER, profile);
        share = only(WinePreferenceGroup.WINE_TYPES);
        // Still exactly one row, now carrying the new id 14 and ratio 0.4.
        assertEquals(Long.valueOf(14), share.getId());
        assertEquals(0.4f, share.getRatio(), 0f);
    }

    /**
     * Filters on the user id and on the group's enum name, the form the group column is compared
     * in.
     */
    private static UserWinePreference only(WinePreferenceGroup group) {
        List<UserWinePreference> rows = DatabaseHelper.userWinePreferenceDao().queryBuilder()
                .where(UserWinePreferenceDao.Properties.UserId.eq(USER),
                        UserWinePreferenceDao.Properties.WinePreferenceGroup.eq(group.name()))
                .list();
        // A duplicate or a missed delete leaves two rows and fails here.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /**
     * Every entry is marked INFERRED; details are created only for a non-null ratio.
     */
    private static UserWinePreferenceBackend pref(long id, long objectId, ObjectTypeId type, Source source, Float ratio) {
        UserWinePreferenceBackend backend = new UserWinePreferenceBackend();
        backend.id = id;
        backend.objectId = objectId;
        backend.objectTypeId = type;
        backend.typeOf = TypeOf.INFERRED;
        backend.source = source;
        if (ratio != null) {
            backend.details = new UserWinePreferenceBackend.Details();
            backend.details.ratio = ratio;
        }
        return backend;
    }
}
