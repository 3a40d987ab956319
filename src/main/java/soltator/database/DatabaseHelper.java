/*
 * Opens the app's SQLite database through greenDAO, keeps both the raw connection and the DAO
 * session built over it, and exposes them through static accessors that look up the current helper
 * on each call and return one table's DAO. open must run before any accessor, because the
 * accessors read daoSession and database, which stay null until then. onUpgrade migrates the
 * schema: databases below version 77 are rebuilt from scratch, with offline scans parked in _TMP
 * tables and copied back, while later versions get small in-place steps. Full-text search uses
 * fts4 virtual tables named virt_<table>, each kept current by four triggers on its base table.
 * Transaction helpers, a full data wipe and a file backup complete the class.
 */
package soltator.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.analytics.RepositoryProvider;
import app.livedata.GreenDaoHelperBase;
import app.livedata.LabelScanRepository;
import app.util.ViewFinder;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.ActivityStatisticsDao;
import com.soltator.databasemanager.vivinomodels.BlockedUserDao;
import com.soltator.databasemanager.vivinomodels.CellarHistoryDao;
import com.soltator.databasemanager.vivinomodels.CorrectionsDao;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.DaoMaster;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.ExplorePriceDao;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.LightWineryDao;
import com.soltator.databasemanager.vivinomodels.MedianDao;
import com.soltator.databasemanager.vivinomodels.MerchantDao;
import com.soltator.databasemanager.vivinomodels.OtherFollowersDao;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.PriceAvailabilityDao;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.databasemanager.vivinomodels.RankingDao;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.StoryDao;
import com.soltator.databasemanager.vivinomodels.TopListDao;
import com.soltator.databasemanager.vivinomodels.UserAdventureDao;
import com.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.soltator.databasemanager.vivinomodels.UserContextDao;
import com.soltator.databasemanager.vivinomodels.UserDao;
import com.soltator.databasemanager.vivinomodels.UserNotificationDao;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.UsersFbFriendsDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.VolumeDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineImageDao;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.databasemanager.vivinomodels.NotificationDao;

import org.greenrobot.greendao.database.Database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.greenrobot.greendao.Property;

/**
 * Extends the base open helper so greenDAO creates the entity tables while this class adds search
 * indexes and controls upgrades and downgrades. The static methods reach an instance only through
 * getInstance, so they work once the application's repository provider returns a helper whose open
 * has already run.
 */
@SuppressWarnings("TryFinallyCanBeTryWithResources")
public final class DatabaseHelper extends GreenDaoHelperBase.OpenHelperBase {
    /**
     * Session built in open over the writable connection; every DAO accessor reads it, so it is
     * null until open has run.
     */
    public DaoSession daoSession;
    /**
     * Raw handle from getWritableDatabase, used by the transaction helpers and rawQuery; the
     * session wraps this same connection, so both see the same transactions.
     */
    public SQLiteDatabase database;
    /**
     * Kept so onUpgrade can write the force_upgrade preference after a full rebuild.
     */
    public final Context context;

    // When set, nested transactions fail fast and restored tables are counted
    public static boolean debugMode;

    /**
     * Set to true at the start of each onUpgrade call; this class only ever sets it to true, so
     * once any upgrade has run it stays true for the rest of the process unless other code clears
     * it.
     */
    public static boolean upgrading;

    public DatabaseHelper(Context context, String dbName) {
        super(context, dbName);
        this.context = context;
        // The constructor only records the context and does not open the database, which waits for
        // open. Because debugMode is static, building any helper clears it for the whole process.
        debugMode = false;
    }

    /**
     * Creates every table, then the full-text indexes that the search screens query (virt_
     * tables kept in step by triggers).
     */
    @Override
    public void onCreate(Database db) {
        // The base class creates the entity tables first. The search triggers are declared ON
        // those tables, so they could not be created before them.
        super.onCreate(db);
        createFtsTables(db, true);
    }

    @Deprecated
    public static DaoSession getDaoSession() {
        // Resolves the helper on every call and returns its session. Before open has run this
        // returns null, so a DAO getter chained onto it throws.
        return getInstance().daoSession;
    }

    public static boolean isInTransaction() {
        // SQLiteDatabase.inTransaction answers for the calling thread only, so a transaction held
        // by another thread does not count.
        return getInstance().database.inTransaction();
    }

    public static UserWineStyleDao userWineStyleDao() {
        // Like every accessor in this class, this fetches the session anew on each call and caches
        // no DAO.
        return getDaoSession().getUserWineStyleDao();
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding the platform default, which throws when the stored version is higher, means a
        // downgrade only logs; the existing tables and data are kept as they are.
        Log.w("a", "onDowngrade");
    }

    public static FoodDao foodDao() {
        return getDaoSession().getFoodDao();
    }

    public static UsersFbFriendsDao usersFbFriendsDao() {
        return getDaoSession().getUsersFbFriendsDao();
    }

    public static GrapeDao grapeDao() {
        return getDaoSession().getGrapeDao();
    }

    public static VintageDao vintageDao() {
        return getDaoSession().getVintageDao();
    }

    public static VolumeDao volumeDao() {
        return getDaoSession().getVolumeDao();
    }

    @Deprecated
    public static DatabaseHelper getInstance() {
        // Finds a RepositoryProvider from the application object through ViewFinder and returns
        // the helper it holds. Nothing is cached here, so every static accessor repeats this
        // lookup and depends on that provider being reachable.
        RepositoryProvider repoProvider = ViewFinder.find(CoreApplication.instance, RepositoryProvider.class);
        return repoProvider.getRepository();
    }

    public static WineDao wineDao() {
        return getDaoSession().getWineDao();
    }

    public static WineImageDao wineImageDao() {
        return getDaoSession().getWineImageDao();
    }

    public static LabelScanDao labelScanDao() {
        return getDaoSession().getLabelScanDao();
    }
    public static MedianDao medianDao() {
        return getDaoSession().getMedianDao();
    }

    public static void beginNonExclusiveTransaction() {
        // With debugMode on, starting a transaction while this thread already holds one throws.
        // Otherwise SQLite folds the inner transaction into the outer one, and an inner one that
        // is not marked successful rolls back the whole outer transaction.
        if (debugMode && isInTransaction()) {
            throw new RuntimeException("************************ Check code and make sure there are no inline transactions ************************");
        }
        // Non-exclusive (immediate) mode lets other connections keep reading under write-ahead
        // logging while this thread writes. Pair every call with endTransaction, calling
        // setTransactionSuccessful first to commit.
        getInstance().database.beginTransactionNonExclusive();
    }

    public static WineStyleDao wineStyleDao() {
        return getDaoSession().getWineStyleDao();
    }

    public static MerchantDao merchantDao() {
        return getDaoSession().getMerchantDao();
    }

    public static OtherFollowersDao otherFollowersDao() {
        return getDaoSession().getOtherFollowersDao();
    }

    public static PlaceDao placeDao() {
        return getDaoSession().getPlaceDao();
    }

    public static PriceAvailabilityDao priceAvailabilityDao() {
        return getDaoSession().getPriceAvailabilityDao();
    }

    public static WineryDao wineryDao() {
        return getDaoSession().getWineryDao();
    }

    public static QuickCompareDao quickCompareDao() {
        return getDaoSession().getQuickCompareDao();
    }

    public static Cursor rawQuery(String sql, String[] args) {
        // Runs directly on the raw connection and bypasses the DAOs; the caller owns the returned
        // Cursor and must close it.
        return getInstance().database.rawQuery(sql, args);
    }

    public static RankingDao rankingDao() {
        return getDaoSession().getRankingDao();
    }

    /**
     * Copies the parked rows back into the freshly created tables. INSERT ... SELECT * matches
     * columns by position, so a copy throws when the rebuilt table's column count differs. Each
     * copy has its own try, so one failure does not stop the others, and that table is left empty.
     */
    public static void migrateTempTables(SQLiteDatabase db) {
        try {
            db.execSQL("INSERT INTO USER_VINTAGE SELECT * FROM USER_VINTAGE_TMP");
            if (debugMode) {
                DatabaseUtils.longForQuery(db, "SELECT count(*) FROM USER_VINTAGE", null);
            }
        } catch (Exception e) {}
        try {
            db.execSQL("INSERT INTO LABEL_SCAN SELECT * FROM LABEL_SCAN_TMP");
            if (debugMode) {
                DatabaseUtils.longForQuery(db, "SELECT count(*) FROM LABEL_SCAN", null);
            }
        } catch (Exception e) {}
        try {
            db.execSQL("INSERT INTO REVIEW SELECT * FROM REVIEW_TMP");
            if (debugMode) {
                DatabaseUtils.longForQuery(db, "SELECT count(*) FROM REVIEW", null);
            }
        } catch (Exception e) {}
        try {
            db.execSQL("INSERT INTO PRICE SELECT * FROM PRICE_TMP");
            if (debugMode) {
                DatabaseUtils.longForQuery(db, "SELECT count(*) FROM PRICE", null);
            }
        } catch (Exception e) {}
        try {
            db.execSQL("INSERT INTO PLACE SELECT * FROM PLACE_TMP");
            if (debugMode) {
                DatabaseUtils.longForQuery(db, "SELECT count(*) FROM PLACE", null);
            }
        } catch (Exception e) {}
        // IF EXISTS lets each drop succeed whether or not createTempTables managed to create that
        // table.
        db.execSQL("DROP TABLE IF EXISTS USER_VINTAGE_TMP");
        db.execSQL("DROP TABLE IF EXISTS LABEL_SCAN_TMP");
        db.execSQL("DROP TABLE IF EXISTS REVIEW_TMP");
        db.execSQL("DROP TABLE IF EXISTS PRICE_TMP");
    }

    public static RegionDao regionDao() {
        return getDaoSession().getRegionDao();
    }

    public static void addColumnIfMissing(Database db, String table, String column, String columnDef) {
        //Check for existing column
        List<String> columns = new ArrayList<String>(10);

        try (Cursor columnCursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (columnCursor.moveToNext()) {
                columns.add(columnCursor.getString(columnCursor.getColumnIndex("name")));
            }
        }

        //Add missing column
        if (!columns.contains(column)) {
            // table, column and columnDef are joined as given, so they must be plain identifiers
            // and a type clause supplied by code. For example, the version 82 step produces ALTER
            // TABLE WINE ADD <sweetness column> INTEGER.
            db.execSQL(new StringBuilder("ALTER TABLE ")
                    .append(table)
                    .append(" ADD ")
                    .append(column).append(" ")
                    .append(columnDef)
                    .toString());
        } else {
            Log.w("a", "Column exists !");
        }
    }

    // Keeps offline label scans with their vintages, prices and unsent reviews across a schema rebuild
    public static void createTempTables(SQLiteDatabase database) {
        // One try covers all four statements, so if one fails the later ones are skipped.
        // migrateTempTables then finds those tables missing, and its guarded copies for them throw
        // and are ignored.
        try {
            // A scan counts as offline when its MATCH_STATUS column holds the string form of
            // MatchStatus.Offline. Three of the four copies below use this filter.
            final MatchStatus offline = MatchStatus.Offline;
            // Keeps only the user vintages linked to an offline scan through LOCAL_LABEL_ID.
            // DISTINCT removes any repeats the join may produce.
            database.execSQL("CREATE TABLE USER_VINTAGE_TMP AS SELECT DISTINCT uv.* FROM USER_VINTAGE uv JOIN LABEL_SCAN ls ON uv.LOCAL_LABEL_ID = ls.LOCAL_ID WHERE ls.MATCH_STATUS = '" + offline + "'");
            database.execSQL("CREATE TABLE LABEL_SCAN_TMP AS  SELECT DISTINCT * FROM LABEL_SCAN WHERE MATCH_STATUS = '" + offline + "'");
            // ID IS NULL selects every review that has no ID yet, whatever the status of its scan.
            database.execSQL("CREATE TABLE REVIEW_TMP AS SELECT DISTINCT * FROM REVIEW WHERE ID IS NULL");
            // Prices are reached through each user vintage's price_id, so only prices attached to
            // vintages of offline scans are kept.
            database.execSQL("CREATE TABLE PRICE_TMP AS SELECT DISTINCT p.* FROM USER_VINTAGE uv JOIN LABEL_SCAN ls ON uv.LOCAL_LABEL_ID = ls.LOCAL_ID JOIN PRICE p ON uv.price_id = p._id WHERE ls.MATCH_STATUS = '" + offline + "'");
        } catch (Exception e) {
        }
    }

    public static UserContextDao getUserContextDao2() {
        return getDaoSession().getUserContextDao();
    }

    public static void endTransaction() {
        // Ends this thread's transaction. It commits only if setTransactionSuccessful was called
        // after the transaction began; otherwise its changes roll back.
        getInstance().database.endTransaction();
    }

    public static UserDao userDao() {
        return getDaoSession().getUserDao();
    }

    /**
     * Empties each listed table with one deleteAll per DAO; the tables themselves remain. Each
     * deleteAll is a separate statement, so unless the caller wraps the call in a transaction, a
     * failure partway leaves earlier tables emptied and later ones untouched. The delete triggers
     * on the indexed tables also clear the matching virt_ rows as base rows are removed.
     */
    public static void deleteAllData() {

        getDaoSession().getCorrectionsDao().deleteAll();
        getDaoSession().getUserVintageDao().deleteAll();
        getDaoSession().getVintageDao().deleteAll();
        getDaoSession().getWineImageDao().deleteAll();
        getDaoSession().getWineryDao().deleteAll();
        getDaoSession().getWineDao().deleteAll();

        getDaoSession().getGrapeToWineDao().deleteAll();
        getDaoSession().getGrapeToVintageDao().deleteAll();
        getDaoSession().getGrapeToCorrectionsDao().deleteAll();
        getDaoSession().getFoodToWineDao().deleteAll();
        getDaoSession().getUserWineStyleDao().deleteAll();
        getDaoSession().getRankingDao().deleteAll();
        getDaoSession().getWineryStatisticsDao().deleteAll();
        getDaoSession().getVintageRankingDao().deleteAll();
        getDaoSession().getWineRankingDao().deleteAll();
        getDaoSession().getReviewDao().deleteAll();

        getDaoSession().getUserDao().deleteAll();
        getDaoSession().getUserStatisticsDao().deleteAll();
        getDaoSession().getUserPriceRangeDao().deleteAll();
        getDaoSession().getActivityDao().deleteAll();
        getDaoSession().getWineStatisticsDao().deleteAll();
        getDaoSession().getLabelScanDao().deleteAll();
        getDaoSession().getTopListDao().deleteAll();
        getDaoSession().getVintageTopListRankingDao().deleteAll();
        getDaoSession().getActivityStatisticsDao().deleteAll();

        getDaoSession().getWineryReviewDao().deleteAll();
        getDaoSession().getFollowingReviewDao().deleteAll();
        getDaoSession().getCommunityReviewDao().deleteAll();

        getDaoSession().getUserContextDao().deleteAll();
        getDaoSession().getVintageStatisticsDao().deleteAll();
        getDaoSession().getUserRelationshipDao().deleteAll();
        getDaoSession().getQuickCompareDao().deleteAll();
        getDaoSession().getPriceDao().deleteAll();
        getDaoSession().getDrinkingWindowDao().deleteAll();
        getDaoSession().getLightWineryDao().deleteAll();

        //Corrections
        getDaoSession().getCorrectionCommentDao().deleteAll();

        //UserCellar
        getDaoSession().getCellarHistoryDao().deleteAll();
        getDaoSession().getUserCellarDao().deleteAll();

        getDaoSession().getDbCurrencyDao().deleteAll();
        getDaoSession().getWineStyleLevelUpDao().deleteAll();
        getDaoSession().getPlaceDao().deleteAll();
        getDaoSession().getNotificationDao().deleteAll();
        getDaoSession().getWineExplorerSearchDao().deleteAll();
        getDaoSession().getOtherFollowersDao().deleteAll();
        getDaoSession().getUsersFbFriendsDao().deleteAll();
        getDaoSession().getMelraRoHistoryDao().deleteAll();

        getDaoSession().getLatestReviewDao().deleteAll();
        getDaoSession().getHelpfulReviewDao().deleteAll();

        getDaoSession().getItemCountDao().deleteAll();
        getDaoSession().getPriceAvailabilityDao().deleteAll();
        getDaoSession().getMarketPriceDao().deleteAll();
        getDaoSession().getMedianDao().deleteAll();

        getDaoSession().getMerchantDao().deleteAll();
        getDaoSession().getPlanDao().deleteAll();

        //Notifications
        getDaoSession().getUserNotificationDao().deleteAll();
        getDaoSession().getNotificationParametersDao().deleteAll();
        getDaoSession().getNotificationStatusDao().deleteAll();

        //Detection
        getDaoSession().getDetectionRuleDao().deleteAll();

        //Wine Preferences
        getDaoSession().getUserWinePreferenceDao().deleteAll();
        getDaoSession().getUserRatedRegionDao().deleteAll();
        getDaoSession().getUserRatedGrapeDao().deleteAll();

        getDaoSession().getCartDao().deleteAll();
        getDaoSession().getCartItemDao().deleteAll();
        getDaoSession().getUserAdventureDao().deleteAll();
        getDaoSession().getAdventureDao().deleteAll();
        getDaoSession().getWineBandInteractionDao().deleteAll();
        getDaoSession().getWinerySponsorshipDao().deleteAll();
        getDaoSession().getSmartOrderDao().deleteAll();
        getDaoSession().getBlockedUserDao().deleteAll();
    }

    public static UserNotificationDao userNotificationDao() {
        return getDaoSession().getUserNotificationDao();
    }

    public static ActivityDao activityDao() {
        return getDaoSession().getActivityDao();
    }

    public static UserRatedGrapeDao userRatedGrapeDao() {
        return getDaoSession().getUserRatedGrapeDao();
    }

    public static ActivityStatisticsDao activityStatisticsDao() {
        return getDaoSession().getActivityStatisticsDao();
    }

    public static CellarHistoryDao cellarHistoryDao() {
        return getDaoSession().getCellarHistoryDao();
    }

    public static CountryDao countryDao() {
        return getDaoSession().getCountryDao();
    }

    public static UserRatedRegionDao userRatedRegionDao() {
        return getDaoSession().getUserRatedRegionDao();
    }

    public static UserVintageDao userVintageDao() {
        return getDaoSession().getUserVintageDao();
    }

    public static UserWinePreferenceDao userWinePreferenceDao() {
        return getDaoSession().getUserWinePreferenceDao();
    }

    /**
     * Builds an fts4 index named virt_<baseTable> over the given columns, plus four triggers that
     * keep it in step with the base table by matching docid to rowid. Example: for columns A and
     * B, columnsBuilder becomes "A,B" and attributesBuilder becomes "new.A,new.B".
     */
    public static void createFtsTable(Database database, String baseTable, boolean ifNotExists, Property... columns) {
        // The virtual table and all four triggers share this prefix, so with ifNotExists true the
        // whole call can be repeated on a database that already has the index.
        String lines = ifNotExists ? "IF NOT EXISTS " : "";

        // Allowing about 15 characters per column only sets a starting capacity; the builders grow
        // as needed.
        StringBuilder columnsBuilder = new StringBuilder(columns.length * 15);
        StringBuilder attributesBuilder = new StringBuilder(columns.length * 15);
        for (Property column : columns) {
            columnsBuilder.append(column.columnName).append(",");
            attributesBuilder.append("new.").append(column.columnName).append(",");
        }
        // Removes the trailing comma. At least one column is required, because with none the
        // length would become -1 and setLength would throw.
        columnsBuilder.setLength(columnsBuilder.length() - 1);
        attributesBuilder.setLength(attributesBuilder.length() - 1);
        // Only the index gets the virt_ prefix; the triggers are named after the base table with
        // the suffixes _bu, _bd, _au and _ai.
        final String ftsTableName = "virt_".concat(baseTable);
        try {
            // 1. Create FTS virtual table
            String sql = "CREATE VIRTUAL TABLE " + lines + " " + ftsTableName + " USING fts4(tokenize=unicode61, content=" + baseTable + ", " + columnsBuilder + ")";
            // content= makes this an external-content table: it stores only the index and reads
            // column text from baseTable, so the triggers must report every change to it.
            // unicode61 folds case and removes diacritics when matching.
            database.execSQL(sql);

            // 2. Before update: remove the old row from the index
            sql = "CREATE TRIGGER " + lines + " " + baseTable + "_bu BEFORE UPDATE ON "
                    + baseTable + " BEGIN DELETE FROM " + ftsTableName + " WHERE docid=old.rowid; END;";
            // The old entry is removed before the row changes, because an external-content fts4
            // table reads the old text from the base table to remove it, and after the update that
            // text is gone.
            database.execSQL(sql);

            // 3. Create delete trigger
            sql = "CREATE TRIGGER " + lines + " " + baseTable + "_bd BEFORE DELETE ON "
                    + baseTable + " BEGIN DELETE FROM " + ftsTableName + " WHERE docid=old.rowid; END;";
            database.execSQL(sql);

            // 4. After update: index the new row
            sql = "CREATE TRIGGER " + lines + " " + baseTable + "_au AFTER UPDATE ON "
                    + baseTable + " BEGIN INSERT INTO " + ftsTableName + "(docid, " + columnsBuilder + ") VALUES(new.rowid, " + attributesBuilder + "); END;";
            // Paired with the _bu trigger: the old entry is removed before an update and the new
            // one is added after it, so the index matches the updated row.
            database.execSQL(sql);

            // 5. Create insert trigger
            sql = "CREATE TRIGGER " + lines + " " + baseTable + "_ai AFTER INSERT ON "
                    + baseTable + " BEGIN INSERT INTO " + ftsTableName + "(docid, " + columnsBuilder + ") VALUES(new.rowid, " + attributesBuilder + "); END;";
            // New rows are indexed under their rowid, the same docid that the delete and update
            // triggers later match.
            database.execSQL(sql);
        } catch (Exception e) {
            // A failing statement is logged and the remaining steps for that table are skipped, so
            // whatever was already created stays, for example a virtual table without its
            // triggers.
            Log.e("a", "", e);
        }
    }

    public static void beginTransaction() {
        // Exclusive mode, unlike beginNonExclusiveTransaction, and without the debugMode nesting
        // check.
        getInstance().database.beginTransaction();
    }

    public static StoryDao storyDao() {
        return getDaoSession().getStoryDao();
    }

    public static TopListDao getTopListDao2() {
        return getDaoSession().getTopListDao();
    }

    /**
     * Every base table listed must already exist, because each trigger is declared ON it; onCreate
     * and the rebuild in onUpgrade call this only after all tables are created. CORRECTIONS is
     * indexed over four columns and every other table over one.
     */
    public static void createFtsTables(Database database, boolean ifNotExists) {

        createFtsTable(database, "CORRECTIONS", ifNotExists,
                CorrectionsDao.Properties.Vintage_year,
                CorrectionsDao.Properties.Wine_name,
                CorrectionsDao.Properties.Winery_name,
                CorrectionsDao.Properties.Region_name);
        createFtsTable(database, "VINTAGE", ifNotExists, VintageDao.Properties.Name);
        createFtsTable(database, "WINE", ifNotExists, WineDao.Properties.Name);
        createFtsTable(database, "WINERY", ifNotExists, WineryDao.Properties.Name);
        createFtsTable(database, "REGION", ifNotExists, RegionDao.Properties.Name);
        // For USER_VINTAGE the indexed text is the personal note rather than a name.
        createFtsTable(database, "USER_VINTAGE", ifNotExists, UserVintageDao.Properties.Personal_note);
        createFtsTable(database, "FOOD", ifNotExists, FoodDao.Properties.Name);
        createFtsTable(database, "PLACE", ifNotExists, PlaceDao.Properties.Name);
        createFtsTable(database, "COUNTRY", ifNotExists, CountryDao.Properties.Name);
        createFtsTable(database, "LIGHT_WINERY", ifNotExists, LightWineryDao.Properties.Name);
        createFtsTable(database, "REVIEW", ifNotExists, ReviewDao.Properties.Note);
        createFtsTable(database, "WINE_STYLE", ifNotExists, WineStyleDao.Properties.Name);
        createFtsTable(database, "GRAPE", ifNotExists, GrapeDao.Properties.Name);
    }

    public static UserAdventureDao userAdventureDao() {
        return getDaoSession().getUserAdventureDao();
    }

    public static void setTransactionSuccessful() {
        // Marks this thread's transaction to commit when endTransaction is called; no further
        // database work belongs between this call and endTransaction.
        getInstance().database.setTransactionSuccessful();
    }

    public static UserCellarDao userCellarDao() {
        return getDaoSession().getUserCellarDao();
    }

    // Returns the copy, null when there is no database yet, or the database itself when copying failed
    public static File backupDatabase(Context context, String currentDatabaseName, String backupFilename) throws IOException {
        File after;
        InputStream in = null;
        FileOutputStream out = null;

        // getDatabasePath only resolves the path; it neither creates nor opens the file.
        File before = context.getDatabasePath(currentDatabaseName);
        try {
            // The backup goes into a "database" folder under the app's external files directory.
            // The output file is opened, and so created or truncated, before the source is
            // checked, so a missing source still leaves an empty backup file behind.
            after = new File(context.getExternalFilesDir("database"), backupFilename);
            out = new FileOutputStream(after);

            if (before.exists()) {
                in = new FileInputStream(before);

                // Copies in 8 KB chunks. read returns the number of bytes actually read, or -1 at
                // the end of the file, so a short final chunk is written at its true length.
                byte[] buffer = new byte[1024 * 8];
                int b;
                while ((b = in.read(buffer)) != -1) {
                    out.write(buffer, 0, b);
                }
            } else {
                after = null;
            }
        } catch (Exception e) {
            Log.e("a", "Exception: ", e);
            after = before;
        } finally {
            // The streams are closed here so they are released even when copying throws; an error
            // from close escapes as the declared IOException.
            if (in != null) {
                in.close();
            }

            if (out != null) {
                out.close();
                out.close();
            }
        }

        return after;
    }

    public static ReviewDao reviewDao() {
        return getDaoSession().getReviewDao();
    }

    @Override
    public final void onUpgrade(Database database, int oldVersion, int newVersion) {
        // Recording both versions as crash keys means any crash during this upgrade is reported
        // with the starting and target versions.
        FirebaseCrashlytics.getInstance().setCustomKey("oldVersion", String.valueOf(oldVersion));
        FirebaseCrashlytics.getInstance().setCustomKey("newVersion", String.valueOf(newVersion));

        // The open helper runs onUpgrade inside its own transaction, so an exception thrown from
        // any step below rolls back every step and the stored version stays at oldVersion.
        upgrading = true;

        // Versions below 77 are rebuilt rather than migrated step by step, and the method returns,
        // because the new tables already have every later column. Example: oldVersion 70 rebuilds
        // and returns, while oldVersion 79 runs only the steps for 80, 81 and 82.
        if (oldVersion < 77) {
            //Backup TMP tables
            createTempTables((SQLiteDatabase) database.getRawDatabase());

            //re-create new database
            DaoMaster.dropAllTables(database, true);
            // Passing true makes the drop and create use IF EXISTS and IF NOT EXISTS.
            DaoMaster.createAllTables(database, true);

            //Restore TMP tables
            migrateTempTables((SQLiteDatabase) database.getRawDatabase());

            // Dropping the base tables also dropped their search triggers, so put them back.
            createFtsTables(database, true);

            // Written with apply, so the preference is saved in the background and the upgrade
            // does not wait for disk.
            context.getSharedPreferences("wine_list", Context.MODE_PRIVATE).edit().putBoolean("force_upgrade", true).apply();
            return;
        }

        // Each later step is guarded only by oldVersion and they run in ascending order, so a
        // single upgrade applies every step from oldVersion + 1 up to the newest.
        // addColumnIfMissing makes the column steps safe to repeat.
        if (oldVersion < 78) addColumnIfMissing(database, "USER", UserDao.Properties.Language.columnName, "STRING");

        if (oldVersion < 79) addColumnIfMissing(database, "USER_WINE_PREFERENCE", UserWinePreferenceDao.Properties.Ratio.columnName, "REAL");

        // createTable with true adds IF NOT EXISTS, so an ExplorePrice table that already exists
        // is left alone.
        if (oldVersion < 80) ExplorePriceDao.createTable(database, true);

        // Rebuilds USER and USERS_FB_FRIENDS: copy the kept columns to a temp table, drop the old
        // table, recreate it from the current DAO definition, then copy back. The copy-back uses
        // SELECT *, so it depends on the recreated table having exactly the kept columns in the
        // same order.
        if (oldVersion < 81) {
            // Remove old tables
            database.execSQL("DROP TABLE IF EXISTS BADGES");
            database.execSQL("DROP TABLE IF EXISTS LAST_ACTIVITY");

            // Update user table
            database.execSQL("CREATE TABLE USER_TMP AS SELECT id, seo_name, alias, is_featured, image_id, bio, website, address, purchase_order_count, visibility, ranking, background_image_id, language FROM USER");
            database.execSQL("DROP TABLE USER");
            UserDao.createTable(database, true);
            // Unlike the friends copy below, this insert has no guard, so a column mismatch throws
            // and rolls back the whole upgrade.
            database.execSQL("INSERT INTO USER SELECT * FROM USER_TMP");
            database.execSQL("DROP TABLE USER_TMP");

            // Update user friend table.
            database.execSQL("CREATE TABLE USERS_FB_FRIENDS_TMP AS SELECT _id, USER_ID, FRIEND_SOLTATOR_ID, FRIEND_FACEBOOK_ID, ALIAS, ICON_URL, IS_SOLTATOR_MEMBER, IS_FOLLOWING, REQUEST_STATUS, NO_OF_FOLLOWERS, NO_OF_FOLLOWING, VISIBILITY, WINE_RATING, REQUEST_ID, NEW_FRIEND, FOLLOWER_REQUEST_STATUS, SCREEN, BIO, FEATURED, BACKGROUND_IMAGE_URL FROM USERS_FB_FRIENDS");
            database.execSQL("DROP TABLE USERS_FB_FRIENDS");
            UsersFbFriendsDao.createTable(database, true);

            try {
                // A failed copy is ignored. USERS_FB_FRIENDS is then present but empty, and the
                // upgrade continues.
                database.execSQL("INSERT INTO USERS_FB_FRIENDS SELECT * FROM USERS_FB_FRIENDS_TMP");
            } catch (Exception ignore) {
            }

            // Dropped whether or not the copy succeeded.
            database.execSQL("DROP TABLE USERS_FB_FRIENDS_TMP");

            // Create blocked user table
            BlockedUserDao.createTable(database, true);
            // Add a is_blocked_by_me column to UserRelationship Dao.
            addColumnIfMissing(database, "USER_RELATIONSHIP", UserRelationshipDao.Properties.Is_blocked_by_me.columnName, "BOOLEAN");
        }

        // Example: a database at version 81 runs only this step.
        if (oldVersion < 82) addColumnIfMissing(database, "WINE", WineDao.Properties.Sweetness_id.columnName, "INTEGER");
    }

    /**
     * Opens the database (creating or upgrading its tables) and the session the static accessors
     * use. Called once when the application starts, before any screen reads the database.
     */
    public DatabaseHelper open() {
        // getWritableDatabase is what runs onCreate or onUpgrade when needed, so both have
        // finished before the session is built.
        database = getWritableDatabase();
        // The session wraps the same connection kept in database, so DAO work and the static
        // transaction helpers share one connection and its transactions.
        daoSession = new DaoMaster(database).newSession();
        // Each call to open replaces the base class's static repository with one built on this
        // session's LabelScanDao.
        GreenDaoHelperBase.repository = new LabelScanRepository(daoSession.getLabelScanDao());
        return this;
    }

    /**
     * This method and the get...2 variants that follow repeat the short-named accessors above,
     * making the same session call with or without the 2 suffix.
     */
    public static ActivityDao getActivityDao() {
        return getDaoSession().getActivityDao();
    }

    public static ActivityDao getActivityDao2() {
        return getDaoSession().getActivityDao();
    }

    public static ActivityStatisticsDao getActivityStatisticsDao() {
        return getDaoSession().getActivityStatisticsDao();
    }

    public static ActivityStatisticsDao getActivityStatisticsDao2() {
        return getDaoSession().getActivityStatisticsDao();
    }

    public static CellarHistoryDao getCellarHistoryDao() {
        return getDaoSession().getCellarHistoryDao();
    }

    public static CellarHistoryDao getCellarHistoryDao2() {
        return getDaoSession().getCellarHistoryDao();
    }

    public static CountryDao getCountryDao() {
        return getDaoSession().getCountryDao();
    }

    public static CountryDao getCountryDao2() {
        return getDaoSession().getCountryDao();
    }

    public static FoodDao getFoodDao() {
        return getDaoSession().getFoodDao();
    }

    public static FoodDao getFoodDao2() {
        return getDaoSession().getFoodDao();
    }

    public static GrapeDao getGrapeDao() {
        return getDaoSession().getGrapeDao();
    }

    public static GrapeDao getGrapeDao2() {
        return getDaoSession().getGrapeDao();
    }

    public static LabelScanDao getLabelScanDao() {
        return getDaoSession().getLabelScanDao();
    }

    public static LabelScanDao getLabelScanDao2() {
        return getDaoSession().getLabelScanDao();
    }

    public static MedianDao getMedianDao() {
        return getDaoSession().getMedianDao();
    }

    public static MedianDao getMedianDao2() {
        return getDaoSession().getMedianDao();
    }

    public static MerchantDao getMerchantDao() {
        return getDaoSession().getMerchantDao();
    }

    public static MerchantDao getMerchantDao2() {
        return getDaoSession().getMerchantDao();
    }

    public static NotificationDao getNotificationDao() {
        return getDaoSession().getNotificationDao();
    }

    public static NotificationDao getNotificationDao2() {
        return getDaoSession().getNotificationDao();
    }

    public static PlaceDao getPlaceDao() {
        return getDaoSession().getPlaceDao();
    }

    public static PlaceDao getPlaceDao2() {
        return getDaoSession().getPlaceDao();
    }

    public static PriceAvailabilityDao getPriceAvailabilityDao() {
        return getDaoSession().getPriceAvailabilityDao();
    }

    public static PriceAvailabilityDao getPriceAvailabilityDao2() {
        return getDaoSession().getPriceAvailabilityDao();
    }

    public static QuickCompareDao getQuickCompareDao() {
        return getDaoSession().getQuickCompareDao();
    }

    public static QuickCompareDao getQuickCompareDao2() {
        return getDaoSession().getQuickCompareDao();
    }

    public static RankingDao getRankingDao() {
        return getDaoSession().getRankingDao();
    }

    public static RankingDao getRankingDao2() {
        return getDaoSession().getRankingDao();
    }

    public static RegionDao getRegionDao() {
        return getDaoSession().getRegionDao();
    }

    public static RegionDao getRegionDao2() {
        return getDaoSession().getRegionDao();
    }

    public static ReviewDao getReviewDao() {
        return getDaoSession().getReviewDao();
    }

    public static ReviewDao getReviewDao2() {
        return getDaoSession().getReviewDao();
    }

    public static StoryDao getStoryDao() {
        return getDaoSession().getStoryDao();
    }

    public static StoryDao getStoryDao2() {
        return getDaoSession().getStoryDao();
    }

    public static TopListDao getTopListDao() {
        return getDaoSession().getTopListDao();
    }

    public static UserAdventureDao getUserAdventureDao() {
        return getDaoSession().getUserAdventureDao();
    }

    public static UserAdventureDao getUserAdventureDao2() {
        return getDaoSession().getUserAdventureDao();
    }

    public static UserCellarDao getUserCellarDao() {
        return getDaoSession().getUserCellarDao();
    }

    public static UserCellarDao getUserCellarDao2() {
        return getDaoSession().getUserCellarDao();
    }

    public static UserContextDao getUserContextDao() {
        return getDaoSession().getUserContextDao();
    }

    public static UserDao getUserDao() {
        return getDaoSession().getUserDao();
    }

    public static UserDao getUserDao2() {
        return getDaoSession().getUserDao();
    }

    public static UserNotificationDao getUserNotificationDao() {
        return getDaoSession().getUserNotificationDao();
    }

    public static UserNotificationDao getUserNotificationDao2() {
        return getDaoSession().getUserNotificationDao();
    }

    public static UserRatedGrapeDao getUserRatedGrapeDao() {
        return getDaoSession().getUserRatedGrapeDao();
    }

    public static UserRatedGrapeDao getUserRatedGrapeDao2() {
        return getDaoSession().getUserRatedGrapeDao();
    }

    public static UserRatedRegionDao getUserRatedRegionDao() {
        return getDaoSession().getUserRatedRegionDao();
    }

    public static UserRatedRegionDao getUserRatedRegionDao2() {
        return getDaoSession().getUserRatedRegionDao();
    }

    public static UserVintageDao getUserVintageDao() {
        return getDaoSession().getUserVintageDao();
    }

    public static UserVintageDao getUserVintageDao2() {
        return getDaoSession().getUserVintageDao();
    }

    public static UserWinePreferenceDao getUserWinePreferenceDao() {
        return getDaoSession().getUserWinePreferenceDao();
    }

    public static UserWinePreferenceDao getUserWinePreferenceDao2() {
        return getDaoSession().getUserWinePreferenceDao();
    }

    public static UserWineStyleDao getUserWineStyleDao() {
        return getDaoSession().getUserWineStyleDao();
    }

    public static UserWineStyleDao getUserWineStyleDao2() {
        return getDaoSession().getUserWineStyleDao();
    }

    public static UsersFbFriendsDao getUsersFbFriendsDao() {
        return getDaoSession().getUsersFbFriendsDao();
    }

    public static UsersFbFriendsDao getUsersFbFriendsDao2() {
        return getDaoSession().getUsersFbFriendsDao();
    }

    public static VintageDao getVintageDao() {
        return getDaoSession().getVintageDao();
    }

    public static VintageDao getVintageDao2() {
        return getDaoSession().getVintageDao();
    }

    public static VolumeDao getVolumeDao() {
        return getDaoSession().getVolumeDao();
    }

    public static VolumeDao getVolumeDao2() {
        return getDaoSession().getVolumeDao();
    }

    public static WineDao getWineDao() {
        return getDaoSession().getWineDao();
    }

    public static WineDao getWineDao2() {
        return getDaoSession().getWineDao();
    }

    public static WineImageDao getWineImageDao() {
        return getDaoSession().getWineImageDao();
    }

    public static WineImageDao getWineImageDao2() {
        return getDaoSession().getWineImageDao();
    }

    public static WineStyleDao getWineStyleDao() {
        return getDaoSession().getWineStyleDao();
    }

    public static WineStyleDao getWineStyleDao2() {
        return getDaoSession().getWineStyleDao();
    }

    public static WineryDao getWineryDao() {
        return getDaoSession().getWineryDao();
    }

    public static WineryDao getWineryDao2() {
        return getDaoSession().getWineryDao();
    }

    /**
     * These last three accessors also repeat the short-named ones, with the same session call.
     */
    public static UserVintageDao userVintageDao2() {
        return getDaoSession().getUserVintageDao();
    }

    public static QuickCompareDao quickCompareDao2() {
        return getDaoSession().getQuickCompareDao();
    }

    public static LabelScanDao labelScanDao2() {
        return getDaoSession().getLabelScanDao();
    }

    /** Same as {@link #beginNonExclusiveTransaction()}. */
    public static void startNonExclusiveTransaction() {
        // Delegates, so the debugMode nesting check applies here as well.
        beginNonExclusiveTransaction();
    }
}
