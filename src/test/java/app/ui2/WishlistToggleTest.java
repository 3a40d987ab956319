package app.ui2;

import static org.junit.Assert.assertEquals;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.List;

import labelscan.LabelScanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import soltator.database.DatabaseHelper;
import soltator.database.DatabaseHelperTest;

/** Adding a vintage to the wishlist stores the user's row for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class WishlistToggleTest {

    /** The row's label scan id is reported to Crashlytics, which the manifest's provider starts in the app. */
    @Before
    public void startFirebase() {
        if (com.google.firebase.FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            com.google.firebase.FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
    }

    /** A vintage the user has no row for, added with a label scan id that names no stored scan, gets a stored row linked to the vintage's scan. */
    @Test
    public void addingAVintageWhoseScanIsNotStoredStoresItsRow() {
        Vintage vintage = new Vintage(101L);
        DatabaseHelper.getVintageDao2().insertOrReplace(vintage);

        WishlistToggle toggle = new WishlistToggle(vintage, 55L, true);

        List<UserVintage> rows = DatabaseHelper.getUserVintageDao2().queryBuilder()
                .where(UserVintageDao.Properties.Vintage_id.eq(101L), UserVintageDao.Properties.Wishlisted_at.isNotNull())
                .list();
        assertEquals(1, rows.size());
        assertEquals(rows.get(0).getLocal_id(), toggle.userVintage.getLocal_id());
        assertEquals(Long.valueOf(101L), LabelScanManager.findById(rows.get(0).getLocal_label_id()).getVintage_id());
    }
}
