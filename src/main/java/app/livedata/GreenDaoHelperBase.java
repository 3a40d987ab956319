package app.livedata;

import android.content.Context;

import com.soltator.databasemanager.vivinomodels.DaoMaster;

/**
 * What the app's greenDAO database shares: the open helper that creates the schema, and the
 * LiveData source of label scans that the screens observe.
 */
public final class GreenDaoHelperBase {

    /** Label scans of the open database; set when the database is opened. */
    public static LabelScanRepository repository;

    private GreenDaoHelperBase() {
    }

    /** Opens the database file of the given name with the current schema version; onCreate makes every table. */
    public abstract static class OpenHelperBase extends DaoMaster.OpenHelper {

        public OpenHelperBase(Context context, String name) {
            super(context, name);
        }
    }
}
