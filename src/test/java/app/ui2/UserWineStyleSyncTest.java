package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.database.SQLException;

import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soltator.database.DatabaseHelper;
import soltator.database.DatabaseHelperTest;

/** The user's wine styles from the server, stored in the local database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class UserWineStyleSyncTest {
    private static final long USER = 7L;

    /** When the database fails to delete the style's stored row, the transaction saveStyle opened is ended. */
    @Test
    public void aFailedDeleteOfTheStoredStyleEndsTheTransaction() {
        UserWineStyleSync.saveStyle(USER, style(3L), false);
        deletesFail();
        try {
            UserWineStyleSync.saveStyle(USER, style(3L), false);
            fail("the stored style was deleted");
        } catch (SQLException expected) {
        }
        assertFalse(DatabaseHelper.isInTransaction());
    }

    /** When the database fails to delete the user's stored styles, the transaction saveStyles opened is ended. */
    @Test
    public void aFailedDeleteOfTheStoredStylesEndsTheTransaction() {
        UserWineStyleSync.saveStyles(USER, Arrays.asList(style(3L)));
        deletesFail();
        try {
            UserWineStyleSync.saveStyles(USER, Arrays.asList(style(3L), style(4L)));
            fail("the stored styles were deleted");
        } catch (SQLException expected) {
        }
        assertFalse(DatabaseHelper.isInTransaction());
    }

    /** The database refuses every delete of a stored style, as it does when its disk fails. */
    private static void deletesFail() {
        DatabaseHelper.getDaoSession().getDatabase().execSQL(
                "CREATE TEMP TRIGGER deletes_fail BEFORE DELETE ON USER_WINE_STYLE BEGIN SELECT RAISE(ABORT, 'disk I/O error'); END");
    }

    private static UserWineStyleBackend style(long styleId) {
        UserWineStyleBackend style = new UserWineStyleBackend();
        style.setStyle_id(styleId);
        return style;
    }
}
