/*
 * Ties the schema together. It lists every table's DAO for creating and dropping tables, registers
 * every DAO class with AbstractDaoMaster so sessions can build them, and stamps the database with
 * SCHEMA_VERSION. A caller builds a DaoMaster on an open database and calls newSession to get a
 * DaoSession; entities loaded through that session keep it for lazy loading. OpenHelper creates
 * all tables on first open, while DevOpenHelper handles any version change by dropping and
 * recreating every table, losing stored rows. The three DAO lists must be kept in step when a
 * table is added or removed.
 */
package com.soltator.databasemanager.vivinomodels;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 81): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper compares this with the version stored in the database file. Example: a file
     * at 81 opened with 82 triggers onUpgrade(db, 81, 82).
     */
    public static final int SCHEMA_VERSION = 82;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues one CREATE TABLE; with ifNotExists false, a table that already exists
        // makes that statement fail.
        ActivityDao.createTable(db, ifNotExists);
        ActivityStatisticsDao.createTable(db, ifNotExists);
        AdventureDao.createTable(db, ifNotExists);
        AwardDao.createTable(db, ifNotExists);
        BlockedUserDao.createTable(db, ifNotExists);
        CartDao.createTable(db, ifNotExists);
        CartItemDao.createTable(db, ifNotExists);
        CellarHistoryDao.createTable(db, ifNotExists);
        CommunityReviewDao.createTable(db, ifNotExists);
        CompetitionDao.createTable(db, ifNotExists);
        CorrectionCommentDao.createTable(db, ifNotExists);
        CorrectionsDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        DbCurrencyDao.createTable(db, ifNotExists);
        DetectionRuleDao.createTable(db, ifNotExists);
        DrinkingWindowDao.createTable(db, ifNotExists);
        ExplorePriceDao.createTable(db, ifNotExists);
        FollowingReviewDao.createTable(db, ifNotExists);
        FoodDao.createTable(db, ifNotExists);
        FoodToWineDao.createTable(db, ifNotExists);
        FoodToWineStyleDao.createTable(db, ifNotExists);
        GrapeDao.createTable(db, ifNotExists);
        GrapeToCorrectionsDao.createTable(db, ifNotExists);
        GrapeToRegionDao.createTable(db, ifNotExists);
        GrapeToVintageDao.createTable(db, ifNotExists);
        GrapeToWineDao.createTable(db, ifNotExists);
        GrapeToWineStyleDao.createTable(db, ifNotExists);
        HelpfulReviewDao.createTable(db, ifNotExists);
        ItemCountDao.createTable(db, ifNotExists);
        LabelScanDao.createTable(db, ifNotExists);
        LatestReviewDao.createTable(db, ifNotExists);
        LightWineryDao.createTable(db, ifNotExists);
        MarketPriceDao.createTable(db, ifNotExists);
        MarketSettingsDao.createTable(db, ifNotExists);
        MatchPercentageDao.createTable(db, ifNotExists);
        MedianDao.createTable(db, ifNotExists);
        MelraRoHistoryDao.createTable(db, ifNotExists);
        MerchantDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        NotificationParametersDao.createTable(db, ifNotExists);
        NotificationStatusDao.createTable(db, ifNotExists);
        OtherFollowersDao.createTable(db, ifNotExists);
        PlaceDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        PriceDao.createTable(db, ifNotExists);
        PriceAvailabilityDao.createTable(db, ifNotExists);
        QuickCompareDao.createTable(db, ifNotExists);
        RankingDao.createTable(db, ifNotExists);
        RegionDao.createTable(db, ifNotExists);
        ReviewDao.createTable(db, ifNotExists);
        SmartOrderDao.createTable(db, ifNotExists);
        StoryDao.createTable(db, ifNotExists);
        TopListDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserAdventureDao.createTable(db, ifNotExists);
        UserCellarDao.createTable(db, ifNotExists);
        UserContextDao.createTable(db, ifNotExists);
        UserNotificationDao.createTable(db, ifNotExists);
        UserPriceRangeDao.createTable(db, ifNotExists);
        UserRatedGrapeDao.createTable(db, ifNotExists);
        UserRatedRegionDao.createTable(db, ifNotExists);
        UserRelationshipDao.createTable(db, ifNotExists);
        UserStatisticsDao.createTable(db, ifNotExists);
        UserVintageDao.createTable(db, ifNotExists);
        UserWinePreferenceDao.createTable(db, ifNotExists);
        UserWineStyleDao.createTable(db, ifNotExists);
        UsersFbFriendsDao.createTable(db, ifNotExists);
        ViewToActivityDao.createTable(db, ifNotExists);
        VintageDao.createTable(db, ifNotExists);
        VintageRankingDao.createTable(db, ifNotExists);
        VintageStatisticsDao.createTable(db, ifNotExists);
        VintageTopListRankingDao.createTable(db, ifNotExists);
        VolumeDao.createTable(db, ifNotExists);
        WineDao.createTable(db, ifNotExists);
        WineBandInteractionDao.createTable(db, ifNotExists);
        WineCriticDao.createTable(db, ifNotExists);
        WineCriticReviewDao.createTable(db, ifNotExists);
        WineExplorerSearchDao.createTable(db, ifNotExists);
        WineImageDao.createTable(db, ifNotExists);
        WineRankingDao.createTable(db, ifNotExists);
        WineStatisticsDao.createTable(db, ifNotExists);
        WineStyleDao.createTable(db, ifNotExists);
        WineStyleFactsDao.createTable(db, ifNotExists);
        WineStyleLevelDao.createTable(db, ifNotExists);
        WineStyleLevelUpDao.createTable(db, ifNotExists);
        WineStyleRelatedDao.createTable(db, ifNotExists);
        WineTypeDao.createTable(db, ifNotExists);
        WineryDao.createTable(db, ifNotExists);
        WineryReviewDao.createTable(db, ifNotExists);
        WinerySponsorshipDao.createTable(db, ifNotExists);
        WineryStatisticsDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Each call issues one DROP TABLE; with ifExists false, a missing table makes that
        // statement fail, which is why onUpgrade passes true.
        ActivityDao.dropTable(db, ifExists);
        ActivityStatisticsDao.dropTable(db, ifExists);
        AdventureDao.dropTable(db, ifExists);
        AwardDao.dropTable(db, ifExists);
        BlockedUserDao.dropTable(db, ifExists);
        CartDao.dropTable(db, ifExists);
        CartItemDao.dropTable(db, ifExists);
        CellarHistoryDao.dropTable(db, ifExists);
        CommunityReviewDao.dropTable(db, ifExists);
        CompetitionDao.dropTable(db, ifExists);
        CorrectionCommentDao.dropTable(db, ifExists);
        CorrectionsDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        DbCurrencyDao.dropTable(db, ifExists);
        DetectionRuleDao.dropTable(db, ifExists);
        DrinkingWindowDao.dropTable(db, ifExists);
        ExplorePriceDao.dropTable(db, ifExists);
        FollowingReviewDao.dropTable(db, ifExists);
        FoodDao.dropTable(db, ifExists);
        FoodToWineDao.dropTable(db, ifExists);
        FoodToWineStyleDao.dropTable(db, ifExists);
        GrapeDao.dropTable(db, ifExists);
        GrapeToCorrectionsDao.dropTable(db, ifExists);
        GrapeToRegionDao.dropTable(db, ifExists);
        GrapeToVintageDao.dropTable(db, ifExists);
        GrapeToWineDao.dropTable(db, ifExists);
        GrapeToWineStyleDao.dropTable(db, ifExists);
        HelpfulReviewDao.dropTable(db, ifExists);
        ItemCountDao.dropTable(db, ifExists);
        LabelScanDao.dropTable(db, ifExists);
        LatestReviewDao.dropTable(db, ifExists);
        LightWineryDao.dropTable(db, ifExists);
        MarketPriceDao.dropTable(db, ifExists);
        MarketSettingsDao.dropTable(db, ifExists);
        MatchPercentageDao.dropTable(db, ifExists);
        MedianDao.dropTable(db, ifExists);
        MelraRoHistoryDao.dropTable(db, ifExists);
        MerchantDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        NotificationParametersDao.dropTable(db, ifExists);
        NotificationStatusDao.dropTable(db, ifExists);
        OtherFollowersDao.dropTable(db, ifExists);
        PlaceDao.dropTable(db, ifExists);
        PlanDao.dropTable(db, ifExists);
        PriceDao.dropTable(db, ifExists);
        PriceAvailabilityDao.dropTable(db, ifExists);
        QuickCompareDao.dropTable(db, ifExists);
        RankingDao.dropTable(db, ifExists);
        RegionDao.dropTable(db, ifExists);
        ReviewDao.dropTable(db, ifExists);
        SmartOrderDao.dropTable(db, ifExists);
        StoryDao.dropTable(db, ifExists);
        TopListDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserAdventureDao.dropTable(db, ifExists);
        UserCellarDao.dropTable(db, ifExists);
        UserContextDao.dropTable(db, ifExists);
        UserNotificationDao.dropTable(db, ifExists);
        UserPriceRangeDao.dropTable(db, ifExists);
        UserRatedGrapeDao.dropTable(db, ifExists);
        UserRatedRegionDao.dropTable(db, ifExists);
        UserRelationshipDao.dropTable(db, ifExists);
        UserStatisticsDao.dropTable(db, ifExists);
        UserVintageDao.dropTable(db, ifExists);
        UserWinePreferenceDao.dropTable(db, ifExists);
        UserWineStyleDao.dropTable(db, ifExists);
        UsersFbFriendsDao.dropTable(db, ifExists);
        ViewToActivityDao.dropTable(db, ifExists);
        VintageDao.dropTable(db, ifExists);
        VintageRankingDao.dropTable(db, ifExists);
        VintageStatisticsDao.dropTable(db, ifExists);
        VintageTopListRankingDao.dropTable(db, ifExists);
        VolumeDao.dropTable(db, ifExists);
        WineDao.dropTable(db, ifExists);
        WineBandInteractionDao.dropTable(db, ifExists);
        WineCriticDao.dropTable(db, ifExists);
        WineCriticReviewDao.dropTable(db, ifExists);
        WineExplorerSearchDao.dropTable(db, ifExists);
        WineImageDao.dropTable(db, ifExists);
        WineRankingDao.dropTable(db, ifExists);
        WineStatisticsDao.dropTable(db, ifExists);
        WineStyleDao.dropTable(db, ifExists);
        WineStyleFactsDao.dropTable(db, ifExists);
        WineStyleLevelDao.dropTable(db, ifExists);
        WineStyleLevelUpDao.dropTable(db, ifExists);
        WineStyleRelatedDao.dropTable(db, ifExists);
        WineTypeDao.dropTable(db, ifExists);
        WineryDao.dropTable(db, ifExists);
        WineryReviewDao.dropTable(db, ifExists);
        WinerySponsorshipDao.dropTable(db, ifExists);
        WineryStatisticsDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or onUpgrade as the stored
        // version requires, before the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps Android's SQLiteDatabase in greenDAO's Database interface so both constructors end
        // in the same setup.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class keeps the database and schema version. Each registerDaoClass adds a
        // DaoConfig to daoConfigMap, which newSession passes on, so a DAO not registered here is
        // unavailable in sessions.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ActivityDao.class);
        registerDaoClass(ActivityStatisticsDao.class);
        registerDaoClass(AdventureDao.class);
        registerDaoClass(AwardDao.class);
        registerDaoClass(BlockedUserDao.class);
        registerDaoClass(CartDao.class);
        registerDaoClass(CartItemDao.class);
        registerDaoClass(CellarHistoryDao.class);
        registerDaoClass(CommunityReviewDao.class);
        registerDaoClass(CompetitionDao.class);
        registerDaoClass(CorrectionCommentDao.class);
        registerDaoClass(CorrectionsDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(DbCurrencyDao.class);
        registerDaoClass(DetectionRuleDao.class);
        registerDaoClass(DrinkingWindowDao.class);
        registerDaoClass(ExplorePriceDao.class);
        registerDaoClass(FollowingReviewDao.class);
        registerDaoClass(FoodDao.class);
        registerDaoClass(FoodToWineDao.class);
        registerDaoClass(FoodToWineStyleDao.class);
        registerDaoClass(GrapeDao.class);
        registerDaoClass(GrapeToCorrectionsDao.class);
        registerDaoClass(GrapeToRegionDao.class);
        registerDaoClass(GrapeToVintageDao.class);
        registerDaoClass(GrapeToWineDao.class);
        registerDaoClass(GrapeToWineStyleDao.class);
        registerDaoClass(HelpfulReviewDao.class);
        registerDaoClass(ItemCountDao.class);
        registerDaoClass(LabelScanDao.class);
        registerDaoClass(LatestReviewDao.class);
        registerDaoClass(LightWineryDao.class);
        registerDaoClass(MarketPriceDao.class);
        registerDaoClass(MarketSettingsDao.class);
        registerDaoClass(MatchPercentageDao.class);
        registerDaoClass(MedianDao.class);
        registerDaoClass(MelraRoHistoryDao.class);
        registerDaoClass(MerchantDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(NotificationParametersDao.class);
        registerDaoClass(NotificationStatusDao.class);
        registerDaoClass(OtherFollowersDao.class);
        registerDaoClass(PlaceDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(PriceDao.class);
        registerDaoClass(PriceAvailabilityDao.class);
        registerDaoClass(QuickCompareDao.class);
        registerDaoClass(RankingDao.class);
        registerDaoClass(RegionDao.class);
        registerDaoClass(ReviewDao.class);
        registerDaoClass(SmartOrderDao.class);
        registerDaoClass(StoryDao.class);
        registerDaoClass(TopListDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserAdventureDao.class);
        registerDaoClass(UserCellarDao.class);
        registerDaoClass(UserContextDao.class);
        registerDaoClass(UserNotificationDao.class);
        registerDaoClass(UserPriceRangeDao.class);
        registerDaoClass(UserRatedGrapeDao.class);
        registerDaoClass(UserRatedRegionDao.class);
        registerDaoClass(UserRelationshipDao.class);
        registerDaoClass(UserStatisticsDao.class);
        registerDaoClass(UserVintageDao.class);
        registerDaoClass(UserWinePreferenceDao.class);
        registerDaoClass(UserWineStyleDao.class);
        registerDaoClass(UsersFbFriendsDao.class);
        registerDaoClass(ViewToActivityDao.class);
        registerDaoClass(VintageDao.class);
        registerDaoClass(VintageRankingDao.class);
        registerDaoClass(VintageStatisticsDao.class);
        registerDaoClass(VintageTopListRankingDao.class);
        registerDaoClass(VolumeDao.class);
        registerDaoClass(WineDao.class);
        registerDaoClass(WineBandInteractionDao.class);
        registerDaoClass(WineCriticDao.class);
        registerDaoClass(WineCriticReviewDao.class);
        registerDaoClass(WineExplorerSearchDao.class);
        registerDaoClass(WineImageDao.class);
        registerDaoClass(WineRankingDao.class);
        registerDaoClass(WineStatisticsDao.class);
        registerDaoClass(WineStyleDao.class);
        registerDaoClass(WineStyleFactsDao.class);
        registerDaoClass(WineStyleLevelDao.class);
        registerDaoClass(WineStyleLevelUpDao.class);
        registerDaoClass(WineStyleRelatedDao.class);
        registerDaoClass(WineTypeDao.class);
        registerDaoClass(WineryDao.class);
        registerDaoClass(WineryReviewDao.class);
        registerDaoClass(WinerySponsorshipDao.class);
        registerDaoClass(WineryStatisticsDao.class);
    }

    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice in one session returns the
        // same object instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to get a
        // fresh object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION is what makes the helper detect a newer schema and call
            // onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs only for a database with no tables yet, so an
            // existing table would indicate an error.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true lets tables that did not exist in the old schema be skipped; onCreate then
            // builds the current schema empty, so all stored data is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
