/*
 * Sets up one greenDAO session over a single database: for each entity DAO it takes that DAO's
 * configuration from the supplied map, clones it, gives the clone an identity scope of the
 * requested type, builds the DAO around the clone and this session, and registers the DAO under
 * its entity class in the base session. The constructor runs in three phases in a set order:
 * configs first, then DAOs, then registration, because each DAO needs its finished config and
 * registration needs the built DAO. Afterwards every DAO stays fixed for the session's lifetime
 * and is reached through its typed getter or, by entity class, through the base session's generic
 * methods. The cloned configs are the shared state: clear() empties the identity scope held in
 * each one, so later loads build fresh objects instead of returning cached ones.
 */
package com.soltator.databasemanager.vivinomodels;

import java.util.Map;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DaoConfig field holds this session's own copy of one DAO's configuration, including the
     * identity scope that caches loaded entities by key. The fields are final and assigned only in
     * the constructor, where each is cloned from the map and given its scope before the matching
     * DAO is built. After that the same object is passed to its DAO and later emptied by clear().
     * A config field, a DAO field, a clone-and-scope step, a DAO construction, a registerDao call,
     * a clearIdentityScope call and a getter belong together for each entity.
     */
    private final DaoConfig activityDaoConfig;
    private final DaoConfig activityStatisticsDaoConfig;
    private final DaoConfig adventureDaoConfig;
    private final DaoConfig awardDaoConfig;
    private final DaoConfig blockedUserDaoConfig;
    private final DaoConfig cartDaoConfig;
    private final DaoConfig cartItemDaoConfig;
    private final DaoConfig cellarHistoryDaoConfig;
    private final DaoConfig communityReviewDaoConfig;
    private final DaoConfig competitionDaoConfig;
    private final DaoConfig correctionCommentDaoConfig;
    private final DaoConfig correctionsDaoConfig;
    private final DaoConfig countryDaoConfig;
    private final DaoConfig dbCurrencyDaoConfig;
    private final DaoConfig detectionRuleDaoConfig;
    private final DaoConfig drinkingWindowDaoConfig;
    private final DaoConfig explorePriceDaoConfig;
    private final DaoConfig followingReviewDaoConfig;
    private final DaoConfig foodDaoConfig;
    private final DaoConfig foodToWineDaoConfig;
    private final DaoConfig foodToWineStyleDaoConfig;
    private final DaoConfig grapeDaoConfig;
    private final DaoConfig grapeToCorrectionsDaoConfig;
    private final DaoConfig grapeToRegionDaoConfig;
    private final DaoConfig grapeToVintageDaoConfig;
    private final DaoConfig grapeToWineDaoConfig;
    private final DaoConfig grapeToWineStyleDaoConfig;
    private final DaoConfig helpfulReviewDaoConfig;
    private final DaoConfig itemCountDaoConfig;
    private final DaoConfig labelScanDaoConfig;
    private final DaoConfig latestReviewDaoConfig;
    private final DaoConfig lightWineryDaoConfig;
    private final DaoConfig marketPriceDaoConfig;
    private final DaoConfig marketSettingsDaoConfig;
    private final DaoConfig matchPercentageDaoConfig;
    private final DaoConfig medianDaoConfig;
    private final DaoConfig melraRoHistoryDaoConfig;
    private final DaoConfig merchantDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig notificationParametersDaoConfig;
    private final DaoConfig notificationStatusDaoConfig;
    private final DaoConfig otherFollowersDaoConfig;
    private final DaoConfig placeDaoConfig;
    private final DaoConfig planDaoConfig;
    private final DaoConfig priceDaoConfig;
    private final DaoConfig priceAvailabilityDaoConfig;
    private final DaoConfig quickCompareDaoConfig;
    private final DaoConfig rankingDaoConfig;
    private final DaoConfig regionDaoConfig;
    private final DaoConfig reviewDaoConfig;
    private final DaoConfig smartOrderDaoConfig;
    private final DaoConfig storyDaoConfig;
    private final DaoConfig topListDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userAdventureDaoConfig;
    private final DaoConfig userCellarDaoConfig;
    private final DaoConfig userContextDaoConfig;
    private final DaoConfig userNotificationDaoConfig;
    private final DaoConfig userPriceRangeDaoConfig;
    private final DaoConfig userRatedGrapeDaoConfig;
    private final DaoConfig userRatedRegionDaoConfig;
    private final DaoConfig userRelationshipDaoConfig;
    private final DaoConfig userStatisticsDaoConfig;
    private final DaoConfig userVintageDaoConfig;
    private final DaoConfig userWinePreferenceDaoConfig;
    private final DaoConfig userWineStyleDaoConfig;
    private final DaoConfig usersFbFriendsDaoConfig;
    private final DaoConfig viewToActivityDaoConfig;
    private final DaoConfig vintageDaoConfig;
    private final DaoConfig vintageRankingDaoConfig;
    private final DaoConfig vintageStatisticsDaoConfig;
    private final DaoConfig vintageTopListRankingDaoConfig;
    private final DaoConfig volumeDaoConfig;
    private final DaoConfig wineDaoConfig;
    private final DaoConfig wineBandInteractionDaoConfig;
    private final DaoConfig wineCriticDaoConfig;
    private final DaoConfig wineCriticReviewDaoConfig;
    private final DaoConfig wineExplorerSearchDaoConfig;
    private final DaoConfig wineImageDaoConfig;
    private final DaoConfig wineRankingDaoConfig;
    private final DaoConfig wineStatisticsDaoConfig;
    private final DaoConfig wineStyleDaoConfig;
    private final DaoConfig wineStyleFactsDaoConfig;
    private final DaoConfig wineStyleLevelDaoConfig;
    private final DaoConfig wineStyleLevelUpDaoConfig;
    private final DaoConfig wineStyleRelatedDaoConfig;
    private final DaoConfig wineTypeDaoConfig;
    private final DaoConfig wineryDaoConfig;
    private final DaoConfig wineryReviewDaoConfig;
    private final DaoConfig winerySponsorshipDaoConfig;
    /**
     * This is the last config field. The list runs parallel to the DAO fields below and to each
     * phase of the constructor and clear(). An entity whose config appears here but is left out of
     * clear() would keep its cached objects after a clear, while the others would be dropped.
     */
    private final DaoConfig wineryStatisticsDaoConfig;

    /**
     * Each DAO field holds the single DAO instance this session creates for one entity type. It is
     * built once in the constructor from the matching config field and this session, and it is
     * never reassigned because the field is final. Every getter below returns it unchanged, so all
     * callers of one session share the same DAO, and through it the same identity scope.
     */
    private final ActivityDao activityDao;
    private final ActivityStatisticsDao activityStatisticsDao;
    private final AdventureDao adventureDao;
    private final AwardDao awardDao;
    private final BlockedUserDao blockedUserDao;
    private final CartDao cartDao;
    private final CartItemDao cartItemDao;
    private final CellarHistoryDao cellarHistoryDao;
    private final CommunityReviewDao communityReviewDao;
    private final CompetitionDao competitionDao;
    private final CorrectionCommentDao correctionCommentDao;
    private final CorrectionsDao correctionsDao;
    private final CountryDao countryDao;
    private final DbCurrencyDao dbCurrencyDao;
    private final DetectionRuleDao detectionRuleDao;
    private final DrinkingWindowDao drinkingWindowDao;
    private final ExplorePriceDao explorePriceDao;
    private final FollowingReviewDao followingReviewDao;
    private final FoodDao foodDao;
    private final FoodToWineDao foodToWineDao;
    private final FoodToWineStyleDao foodToWineStyleDao;
    private final GrapeDao grapeDao;
    private final GrapeToCorrectionsDao grapeToCorrectionsDao;
    private final GrapeToRegionDao grapeToRegionDao;
    private final GrapeToVintageDao grapeToVintageDao;
    private final GrapeToWineDao grapeToWineDao;
    private final GrapeToWineStyleDao grapeToWineStyleDao;
    private final HelpfulReviewDao helpfulReviewDao;
    private final ItemCountDao itemCountDao;
    private final LabelScanDao labelScanDao;
    private final LatestReviewDao latestReviewDao;
    private final LightWineryDao lightWineryDao;
    private final MarketPriceDao marketPriceDao;
    private final MarketSettingsDao marketSettingsDao;
    private final MatchPercentageDao matchPercentageDao;
    private final MedianDao medianDao;
    private final MelraRoHistoryDao melraRoHistoryDao;
    private final MerchantDao merchantDao;
    private final NotificationDao notificationDao;
    private final NotificationParametersDao notificationParametersDao;
    private final NotificationStatusDao notificationStatusDao;
    private final OtherFollowersDao otherFollowersDao;
    private final PlaceDao placeDao;
    private final PlanDao planDao;
    private final PriceDao priceDao;
    private final PriceAvailabilityDao priceAvailabilityDao;
    private final QuickCompareDao quickCompareDao;
    private final RankingDao rankingDao;
    private final RegionDao regionDao;
    private final ReviewDao reviewDao;
    private final SmartOrderDao smartOrderDao;
    private final StoryDao storyDao;
    private final TopListDao topListDao;
    private final UserDao userDao;
    private final UserAdventureDao userAdventureDao;
    private final UserCellarDao userCellarDao;
    private final UserContextDao userContextDao;
    private final UserNotificationDao userNotificationDao;
    private final UserPriceRangeDao userPriceRangeDao;
    private final UserRatedGrapeDao userRatedGrapeDao;
    private final UserRatedRegionDao userRatedRegionDao;
    private final UserRelationshipDao userRelationshipDao;
    private final UserStatisticsDao userStatisticsDao;
    private final UserVintageDao userVintageDao;
    private final UserWinePreferenceDao userWinePreferenceDao;
    private final UserWineStyleDao userWineStyleDao;
    private final UsersFbFriendsDao usersFbFriendsDao;
    private final ViewToActivityDao viewToActivityDao;
    private final VintageDao vintageDao;
    private final VintageRankingDao vintageRankingDao;
    private final VintageStatisticsDao vintageStatisticsDao;
    private final VintageTopListRankingDao vintageTopListRankingDao;
    private final VolumeDao volumeDao;
    private final WineDao wineDao;
    private final WineBandInteractionDao wineBandInteractionDao;
    private final WineCriticDao wineCriticDao;
    private final WineCriticReviewDao wineCriticReviewDao;
    private final WineExplorerSearchDao wineExplorerSearchDao;
    private final WineImageDao wineImageDao;
    private final WineRankingDao wineRankingDao;
    private final WineStatisticsDao wineStatisticsDao;
    private final WineStyleDao wineStyleDao;
    private final WineStyleFactsDao wineStyleFactsDao;
    private final WineStyleLevelDao wineStyleLevelDao;
    private final WineStyleLevelUpDao wineStyleLevelUpDao;
    private final WineStyleRelatedDao wineStyleRelatedDao;
    private final WineTypeDao wineTypeDao;
    private final WineryDao wineryDao;
    private final WineryReviewDao wineryReviewDao;
    private final WinerySponsorshipDao winerySponsorshipDao;
    /**
     * This is the last DAO field. After a successful constructor run each DAO field is non-null,
     * since each is assigned with new in the second phase and the constructor either completes or
     * throws.
     */
    private final WineryStatisticsDao wineryStatisticsDao;

    /** The database this session works on. */
    public final Database database;

    /**
     * Precondition: daoConfigMap must hold an entry for every DAO class this session uses. A
     * missing key makes get return null, and the following clone() throws NullPointerException, so
     * the constructor fails and no session is returned. A null map fails the same way at the first
     * get. The type argument is passed unchanged to every initIdentityScope call, so all entity
     * types in one session share the same caching mode. The map itself is only read here and never
     * changed.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the superclass constructor to run first. It hands the database to
        // AbstractDaoSession, which its generic operations and its getDatabase() use. registerDao
        // further down also depends on the base class having been set up by this call.
        super(db);
        // The public field and the base session refer to the same Database object, which is
        // greenDAO's wrapper over the underlying SQLite handle. Code can read it directly for raw
        // statements or transactions without going through a DAO.
        database = db;

        // The config is cloned rather than used as stored because initIdentityScope on the next
        // line writes into the config object. If the same map is passed to several sessions, the
        // clone gives each session its own config to hold its scope. Initialising the map's entry
        // in place would instead leave one identity scope shared by, or replaced between, those
        // sessions.
        activityDaoConfig = daoConfigMap.get(ActivityDao.class).clone();
        // initIdentityScope builds the cache that matches the requested type. With
        // IdentityScopeType.Session, loading the Activity with key 7 twice through activityDao
        // yields one Java object until clear() runs, and the next load after that builds a new
        // object. With IdentityScopeType.None no cache is kept, and every load builds a new
        // object. This call has to come before the DAO is constructed in the second phase, so that
        // the DAO gets a config whose scope is already set.
        activityDaoConfig.initIdentityScope(type);

        // Each entity repeats the same two steps as the block above: look up its DAO class in the
        // map, clone the entry and initialise the clone's identity scope with the same type. The
        // steps for different entities touch separate objects, so a new entity can be added
        // anywhere in this phase as long as it stays before the DAO constructions.
        activityStatisticsDaoConfig = daoConfigMap.get(ActivityStatisticsDao.class).clone();
        activityStatisticsDaoConfig.initIdentityScope(type);

        adventureDaoConfig = daoConfigMap.get(AdventureDao.class).clone();
        adventureDaoConfig.initIdentityScope(type);

        awardDaoConfig = daoConfigMap.get(AwardDao.class).clone();
        awardDaoConfig.initIdentityScope(type);

        blockedUserDaoConfig = daoConfigMap.get(BlockedUserDao.class).clone();
        blockedUserDaoConfig.initIdentityScope(type);

        cartDaoConfig = daoConfigMap.get(CartDao.class).clone();
        cartDaoConfig.initIdentityScope(type);

        cartItemDaoConfig = daoConfigMap.get(CartItemDao.class).clone();
        cartItemDaoConfig.initIdentityScope(type);

        cellarHistoryDaoConfig = daoConfigMap.get(CellarHistoryDao.class).clone();
        cellarHistoryDaoConfig.initIdentityScope(type);

        communityReviewDaoConfig = daoConfigMap.get(CommunityReviewDao.class).clone();
        communityReviewDaoConfig.initIdentityScope(type);

        competitionDaoConfig = daoConfigMap.get(CompetitionDao.class).clone();
        competitionDaoConfig.initIdentityScope(type);

        correctionCommentDaoConfig = daoConfigMap.get(CorrectionCommentDao.class).clone();
        correctionCommentDaoConfig.initIdentityScope(type);

        correctionsDaoConfig = daoConfigMap.get(CorrectionsDao.class).clone();
        correctionsDaoConfig.initIdentityScope(type);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(type);

        dbCurrencyDaoConfig = daoConfigMap.get(DbCurrencyDao.class).clone();
        dbCurrencyDaoConfig.initIdentityScope(type);

        detectionRuleDaoConfig = daoConfigMap.get(DetectionRuleDao.class).clone();
        detectionRuleDaoConfig.initIdentityScope(type);

        drinkingWindowDaoConfig = daoConfigMap.get(DrinkingWindowDao.class).clone();
        drinkingWindowDaoConfig.initIdentityScope(type);

        explorePriceDaoConfig = daoConfigMap.get(ExplorePriceDao.class).clone();
        explorePriceDaoConfig.initIdentityScope(type);

        followingReviewDaoConfig = daoConfigMap.get(FollowingReviewDao.class).clone();
        followingReviewDaoConfig.initIdentityScope(type);

        foodDaoConfig = daoConfigMap.get(FoodDao.class).clone();
        foodDaoConfig.initIdentityScope(type);

        foodToWineDaoConfig = daoConfigMap.get(FoodToWineDao.class).clone();
        foodToWineDaoConfig.initIdentityScope(type);

        foodToWineStyleDaoConfig = daoConfigMap.get(FoodToWineStyleDao.class).clone();
        foodToWineStyleDaoConfig.initIdentityScope(type);

        grapeDaoConfig = daoConfigMap.get(GrapeDao.class).clone();
        grapeDaoConfig.initIdentityScope(type);

        grapeToCorrectionsDaoConfig = daoConfigMap.get(GrapeToCorrectionsDao.class).clone();
        grapeToCorrectionsDaoConfig.initIdentityScope(type);

        grapeToRegionDaoConfig = daoConfigMap.get(GrapeToRegionDao.class).clone();
        grapeToRegionDaoConfig.initIdentityScope(type);

        grapeToVintageDaoConfig = daoConfigMap.get(GrapeToVintageDao.class).clone();
        grapeToVintageDaoConfig.initIdentityScope(type);

        grapeToWineDaoConfig = daoConfigMap.get(GrapeToWineDao.class).clone();
        grapeToWineDaoConfig.initIdentityScope(type);

        grapeToWineStyleDaoConfig = daoConfigMap.get(GrapeToWineStyleDao.class).clone();
        grapeToWineStyleDaoConfig.initIdentityScope(type);

        helpfulReviewDaoConfig = daoConfigMap.get(HelpfulReviewDao.class).clone();
        helpfulReviewDaoConfig.initIdentityScope(type);

        itemCountDaoConfig = daoConfigMap.get(ItemCountDao.class).clone();
        itemCountDaoConfig.initIdentityScope(type);

        labelScanDaoConfig = daoConfigMap.get(LabelScanDao.class).clone();
        labelScanDaoConfig.initIdentityScope(type);

        latestReviewDaoConfig = daoConfigMap.get(LatestReviewDao.class).clone();
        latestReviewDaoConfig.initIdentityScope(type);

        lightWineryDaoConfig = daoConfigMap.get(LightWineryDao.class).clone();
        lightWineryDaoConfig.initIdentityScope(type);

        marketPriceDaoConfig = daoConfigMap.get(MarketPriceDao.class).clone();
        marketPriceDaoConfig.initIdentityScope(type);

        marketSettingsDaoConfig = daoConfigMap.get(MarketSettingsDao.class).clone();
        marketSettingsDaoConfig.initIdentityScope(type);

        matchPercentageDaoConfig = daoConfigMap.get(MatchPercentageDao.class).clone();
        matchPercentageDaoConfig.initIdentityScope(type);

        medianDaoConfig = daoConfigMap.get(MedianDao.class).clone();
        medianDaoConfig.initIdentityScope(type);

        melraRoHistoryDaoConfig = daoConfigMap.get(MelraRoHistoryDao.class).clone();
        melraRoHistoryDaoConfig.initIdentityScope(type);

        merchantDaoConfig = daoConfigMap.get(MerchantDao.class).clone();
        merchantDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        notificationParametersDaoConfig = daoConfigMap.get(NotificationParametersDao.class).clone();
        notificationParametersDaoConfig.initIdentityScope(type);

        notificationStatusDaoConfig = daoConfigMap.get(NotificationStatusDao.class).clone();
        notificationStatusDaoConfig.initIdentityScope(type);

        otherFollowersDaoConfig = daoConfigMap.get(OtherFollowersDao.class).clone();
        otherFollowersDaoConfig.initIdentityScope(type);

        placeDaoConfig = daoConfigMap.get(PlaceDao.class).clone();
        placeDaoConfig.initIdentityScope(type);

        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        priceDaoConfig = daoConfigMap.get(PriceDao.class).clone();
        priceDaoConfig.initIdentityScope(type);

        priceAvailabilityDaoConfig = daoConfigMap.get(PriceAvailabilityDao.class).clone();
        priceAvailabilityDaoConfig.initIdentityScope(type);

        quickCompareDaoConfig = daoConfigMap.get(QuickCompareDao.class).clone();
        quickCompareDaoConfig.initIdentityScope(type);

        rankingDaoConfig = daoConfigMap.get(RankingDao.class).clone();
        rankingDaoConfig.initIdentityScope(type);

        regionDaoConfig = daoConfigMap.get(RegionDao.class).clone();
        regionDaoConfig.initIdentityScope(type);

        reviewDaoConfig = daoConfigMap.get(ReviewDao.class).clone();
        reviewDaoConfig.initIdentityScope(type);

        smartOrderDaoConfig = daoConfigMap.get(SmartOrderDao.class).clone();
        smartOrderDaoConfig.initIdentityScope(type);

        storyDaoConfig = daoConfigMap.get(StoryDao.class).clone();
        storyDaoConfig.initIdentityScope(type);

        topListDaoConfig = daoConfigMap.get(TopListDao.class).clone();
        topListDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userAdventureDaoConfig = daoConfigMap.get(UserAdventureDao.class).clone();
        userAdventureDaoConfig.initIdentityScope(type);

        userCellarDaoConfig = daoConfigMap.get(UserCellarDao.class).clone();
        userCellarDaoConfig.initIdentityScope(type);

        userContextDaoConfig = daoConfigMap.get(UserContextDao.class).clone();
        userContextDaoConfig.initIdentityScope(type);

        userNotificationDaoConfig = daoConfigMap.get(UserNotificationDao.class).clone();
        userNotificationDaoConfig.initIdentityScope(type);

        userPriceRangeDaoConfig = daoConfigMap.get(UserPriceRangeDao.class).clone();
        userPriceRangeDaoConfig.initIdentityScope(type);

        userRatedGrapeDaoConfig = daoConfigMap.get(UserRatedGrapeDao.class).clone();
        userRatedGrapeDaoConfig.initIdentityScope(type);

        userRatedRegionDaoConfig = daoConfigMap.get(UserRatedRegionDao.class).clone();
        userRatedRegionDaoConfig.initIdentityScope(type);

        userRelationshipDaoConfig = daoConfigMap.get(UserRelationshipDao.class).clone();
        userRelationshipDaoConfig.initIdentityScope(type);

        userStatisticsDaoConfig = daoConfigMap.get(UserStatisticsDao.class).clone();
        userStatisticsDaoConfig.initIdentityScope(type);

        userVintageDaoConfig = daoConfigMap.get(UserVintageDao.class).clone();
        userVintageDaoConfig.initIdentityScope(type);

        userWinePreferenceDaoConfig = daoConfigMap.get(UserWinePreferenceDao.class).clone();
        userWinePreferenceDaoConfig.initIdentityScope(type);

        userWineStyleDaoConfig = daoConfigMap.get(UserWineStyleDao.class).clone();
        userWineStyleDaoConfig.initIdentityScope(type);

        usersFbFriendsDaoConfig = daoConfigMap.get(UsersFbFriendsDao.class).clone();
        usersFbFriendsDaoConfig.initIdentityScope(type);

        viewToActivityDaoConfig = daoConfigMap.get(ViewToActivityDao.class).clone();
        viewToActivityDaoConfig.initIdentityScope(type);

        vintageDaoConfig = daoConfigMap.get(VintageDao.class).clone();
        vintageDaoConfig.initIdentityScope(type);

        vintageRankingDaoConfig = daoConfigMap.get(VintageRankingDao.class).clone();
        vintageRankingDaoConfig.initIdentityScope(type);

        vintageStatisticsDaoConfig = daoConfigMap.get(VintageStatisticsDao.class).clone();
        vintageStatisticsDaoConfig.initIdentityScope(type);

        vintageTopListRankingDaoConfig = daoConfigMap.get(VintageTopListRankingDao.class).clone();
        vintageTopListRankingDaoConfig.initIdentityScope(type);

        volumeDaoConfig = daoConfigMap.get(VolumeDao.class).clone();
        volumeDaoConfig.initIdentityScope(type);

        wineDaoConfig = daoConfigMap.get(WineDao.class).clone();
        wineDaoConfig.initIdentityScope(type);

        wineBandInteractionDaoConfig = daoConfigMap.get(WineBandInteractionDao.class).clone();
        wineBandInteractionDaoConfig.initIdentityScope(type);

        wineCriticDaoConfig = daoConfigMap.get(WineCriticDao.class).clone();
        wineCriticDaoConfig.initIdentityScope(type);

        wineCriticReviewDaoConfig = daoConfigMap.get(WineCriticReviewDao.class).clone();
        wineCriticReviewDaoConfig.initIdentityScope(type);

        wineExplorerSearchDaoConfig = daoConfigMap.get(WineExplorerSearchDao.class).clone();
        wineExplorerSearchDaoConfig.initIdentityScope(type);

        wineImageDaoConfig = daoConfigMap.get(WineImageDao.class).clone();
        wineImageDaoConfig.initIdentityScope(type);

        wineRankingDaoConfig = daoConfigMap.get(WineRankingDao.class).clone();
        wineRankingDaoConfig.initIdentityScope(type);

        wineStatisticsDaoConfig = daoConfigMap.get(WineStatisticsDao.class).clone();
        wineStatisticsDaoConfig.initIdentityScope(type);

        wineStyleDaoConfig = daoConfigMap.get(WineStyleDao.class).clone();
        wineStyleDaoConfig.initIdentityScope(type);

        wineStyleFactsDaoConfig = daoConfigMap.get(WineStyleFactsDao.class).clone();
        wineStyleFactsDaoConfig.initIdentityScope(type);

        wineStyleLevelDaoConfig = daoConfigMap.get(WineStyleLevelDao.class).clone();
        wineStyleLevelDaoConfig.initIdentityScope(type);

        wineStyleLevelUpDaoConfig = daoConfigMap.get(WineStyleLevelUpDao.class).clone();
        wineStyleLevelUpDaoConfig.initIdentityScope(type);

        wineStyleRelatedDaoConfig = daoConfigMap.get(WineStyleRelatedDao.class).clone();
        wineStyleRelatedDaoConfig.initIdentityScope(type);

        wineTypeDaoConfig = daoConfigMap.get(WineTypeDao.class).clone();
        wineTypeDaoConfig.initIdentityScope(type);

        wineryDaoConfig = daoConfigMap.get(WineryDao.class).clone();
        wineryDaoConfig.initIdentityScope(type);

        wineryReviewDaoConfig = daoConfigMap.get(WineryReviewDao.class).clone();
        wineryReviewDaoConfig.initIdentityScope(type);

        winerySponsorshipDaoConfig = daoConfigMap.get(WinerySponsorshipDao.class).clone();
        winerySponsorshipDaoConfig.initIdentityScope(type);

        // This is the last config step. Once past this line every config field holds a cloned,
        // scope-initialised config, which the DAO constructions below rely on.
        wineryStatisticsDaoConfig = daoConfigMap.get(WineryStatisticsDao.class).clone();
        wineryStatisticsDaoConfig.initIdentityScope(type);

        // Second phase: one DAO per config. Each receives its own config, which carries the table
        // metadata and the identity scope, plus this session, so the DAO can reach the session and
        // through it the other DAOs. Building a DAO before its config line above has run would
        // pass it a null config, since final fields are still unset at that point.
        activityDao = new ActivityDao(activityDaoConfig, this);
        // The construction pattern is the same for every entity: the DAO class named by the field,
        // its matching config field, and this session. Pairing a DAO with another entity's config
        // would give it the wrong table description and the wrong cache.
        activityStatisticsDao = new ActivityStatisticsDao(activityStatisticsDaoConfig, this);
        adventureDao = new AdventureDao(adventureDaoConfig, this);
        awardDao = new AwardDao(awardDaoConfig, this);
        blockedUserDao = new BlockedUserDao(blockedUserDaoConfig, this);
        cartDao = new CartDao(cartDaoConfig, this);
        cartItemDao = new CartItemDao(cartItemDaoConfig, this);
        cellarHistoryDao = new CellarHistoryDao(cellarHistoryDaoConfig, this);
        communityReviewDao = new CommunityReviewDao(communityReviewDaoConfig, this);
        competitionDao = new CompetitionDao(competitionDaoConfig, this);
        correctionCommentDao = new CorrectionCommentDao(correctionCommentDaoConfig, this);
        correctionsDao = new CorrectionsDao(correctionsDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        dbCurrencyDao = new DbCurrencyDao(dbCurrencyDaoConfig, this);
        detectionRuleDao = new DetectionRuleDao(detectionRuleDaoConfig, this);
        drinkingWindowDao = new DrinkingWindowDao(drinkingWindowDaoConfig, this);
        explorePriceDao = new ExplorePriceDao(explorePriceDaoConfig, this);
        followingReviewDao = new FollowingReviewDao(followingReviewDaoConfig, this);
        foodDao = new FoodDao(foodDaoConfig, this);
        foodToWineDao = new FoodToWineDao(foodToWineDaoConfig, this);
        foodToWineStyleDao = new FoodToWineStyleDao(foodToWineStyleDaoConfig, this);
        grapeDao = new GrapeDao(grapeDaoConfig, this);
        grapeToCorrectionsDao = new GrapeToCorrectionsDao(grapeToCorrectionsDaoConfig, this);
        grapeToRegionDao = new GrapeToRegionDao(grapeToRegionDaoConfig, this);
        grapeToVintageDao = new GrapeToVintageDao(grapeToVintageDaoConfig, this);
        grapeToWineDao = new GrapeToWineDao(grapeToWineDaoConfig, this);
        grapeToWineStyleDao = new GrapeToWineStyleDao(grapeToWineStyleDaoConfig, this);
        helpfulReviewDao = new HelpfulReviewDao(helpfulReviewDaoConfig, this);
        itemCountDao = new ItemCountDao(itemCountDaoConfig, this);
        labelScanDao = new LabelScanDao(labelScanDaoConfig, this);
        latestReviewDao = new LatestReviewDao(latestReviewDaoConfig, this);
        lightWineryDao = new LightWineryDao(lightWineryDaoConfig, this);
        marketPriceDao = new MarketPriceDao(marketPriceDaoConfig, this);
        marketSettingsDao = new MarketSettingsDao(marketSettingsDaoConfig, this);
        matchPercentageDao = new MatchPercentageDao(matchPercentageDaoConfig, this);
        medianDao = new MedianDao(medianDaoConfig, this);
        melraRoHistoryDao = new MelraRoHistoryDao(melraRoHistoryDaoConfig, this);
        merchantDao = new MerchantDao(merchantDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        notificationParametersDao = new NotificationParametersDao(notificationParametersDaoConfig, this);
        notificationStatusDao = new NotificationStatusDao(notificationStatusDaoConfig, this);
        otherFollowersDao = new OtherFollowersDao(otherFollowersDaoConfig, this);
        placeDao = new PlaceDao(placeDaoConfig, this);
        planDao = new PlanDao(planDaoConfig, this);
        priceDao = new PriceDao(priceDaoConfig, this);
        priceAvailabilityDao = new PriceAvailabilityDao(priceAvailabilityDaoConfig, this);
        quickCompareDao = new QuickCompareDao(quickCompareDaoConfig, this);
        rankingDao = new RankingDao(rankingDaoConfig, this);
        regionDao = new RegionDao(regionDaoConfig, this);
        reviewDao = new ReviewDao(reviewDaoConfig, this);
        smartOrderDao = new SmartOrderDao(smartOrderDaoConfig, this);
        storyDao = new StoryDao(storyDaoConfig, this);
        topListDao = new TopListDao(topListDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userAdventureDao = new UserAdventureDao(userAdventureDaoConfig, this);
        userCellarDao = new UserCellarDao(userCellarDaoConfig, this);
        userContextDao = new UserContextDao(userContextDaoConfig, this);
        userNotificationDao = new UserNotificationDao(userNotificationDaoConfig, this);
        userPriceRangeDao = new UserPriceRangeDao(userPriceRangeDaoConfig, this);
        userRatedGrapeDao = new UserRatedGrapeDao(userRatedGrapeDaoConfig, this);
        userRatedRegionDao = new UserRatedRegionDao(userRatedRegionDaoConfig, this);
        userRelationshipDao = new UserRelationshipDao(userRelationshipDaoConfig, this);
        userStatisticsDao = new UserStatisticsDao(userStatisticsDaoConfig, this);
        userVintageDao = new UserVintageDao(userVintageDaoConfig, this);
        userWinePreferenceDao = new UserWinePreferenceDao(userWinePreferenceDaoConfig, this);
        userWineStyleDao = new UserWineStyleDao(userWineStyleDaoConfig, this);
        usersFbFriendsDao = new UsersFbFriendsDao(usersFbFriendsDaoConfig, this);
        viewToActivityDao = new ViewToActivityDao(viewToActivityDaoConfig, this);
        vintageDao = new VintageDao(vintageDaoConfig, this);
        vintageRankingDao = new VintageRankingDao(vintageRankingDaoConfig, this);
        vintageStatisticsDao = new VintageStatisticsDao(vintageStatisticsDaoConfig, this);
        vintageTopListRankingDao = new VintageTopListRankingDao(vintageTopListRankingDaoConfig, this);
        volumeDao = new VolumeDao(volumeDaoConfig, this);
        wineDao = new WineDao(wineDaoConfig, this);
        wineBandInteractionDao = new WineBandInteractionDao(wineBandInteractionDaoConfig, this);
        wineCriticDao = new WineCriticDao(wineCriticDaoConfig, this);
        wineCriticReviewDao = new WineCriticReviewDao(wineCriticReviewDaoConfig, this);
        wineExplorerSearchDao = new WineExplorerSearchDao(wineExplorerSearchDaoConfig, this);
        wineImageDao = new WineImageDao(wineImageDaoConfig, this);
        wineRankingDao = new WineRankingDao(wineRankingDaoConfig, this);
        wineStatisticsDao = new WineStatisticsDao(wineStatisticsDaoConfig, this);
        wineStyleDao = new WineStyleDao(wineStyleDaoConfig, this);
        wineStyleFactsDao = new WineStyleFactsDao(wineStyleFactsDaoConfig, this);
        wineStyleLevelDao = new WineStyleLevelDao(wineStyleLevelDaoConfig, this);
        wineStyleLevelUpDao = new WineStyleLevelUpDao(wineStyleLevelUpDaoConfig, this);
        wineStyleRelatedDao = new WineStyleRelatedDao(wineStyleRelatedDaoConfig, this);
        wineTypeDao = new WineTypeDao(wineTypeDaoConfig, this);
        wineryDao = new WineryDao(wineryDaoConfig, this);
        wineryReviewDao = new WineryReviewDao(wineryReviewDaoConfig, this);
        winerySponsorshipDao = new WinerySponsorshipDao(winerySponsorshipDaoConfig, this);
        // This is the last DAO construction. From here on every DAO field is set, which the
        // registration phase needs because registerDao stores the DAO object itself.
        wineryStatisticsDao = new WineryStatisticsDao(wineryStatisticsDaoConfig, this);

        // Third phase: registerDao records, in the base session's map, which DAO serves each
        // entity class. This is what lets the base session's generic calls such as insert(entity),
        // load(Class, key) or queryBuilder(Class) find the right DAO from the entity's class. An
        // entity class left out here still works through its typed getter, but those generic calls
        // could not find a DAO for it.
        registerDao(Activity.class, activityDao);
        // Each registration pairs an entity class with the DAO built for it in the second phase.
        // The keys are all different classes, so one registration never overwrites another, and
        // their order has no effect.
        registerDao(ActivityStatistics.class, activityStatisticsDao);
        registerDao(Adventure.class, adventureDao);
        registerDao(Award.class, awardDao);
        registerDao(BlockedUser.class, blockedUserDao);
        registerDao(Cart.class, cartDao);
        registerDao(CartItem.class, cartItemDao);
        registerDao(CellarHistory.class, cellarHistoryDao);
        registerDao(CommunityReview.class, communityReviewDao);
        registerDao(Competition.class, competitionDao);
        registerDao(CorrectionComment.class, correctionCommentDao);
        registerDao(Corrections.class, correctionsDao);
        registerDao(Country.class, countryDao);
        registerDao(DbCurrency.class, dbCurrencyDao);
        registerDao(DetectionRule.class, detectionRuleDao);
        registerDao(DrinkingWindow.class, drinkingWindowDao);
        registerDao(ExplorePrice.class, explorePriceDao);
        registerDao(FollowingReview.class, followingReviewDao);
        registerDao(Food.class, foodDao);
        registerDao(FoodToWine.class, foodToWineDao);
        registerDao(FoodToWineStyle.class, foodToWineStyleDao);
        registerDao(Grape.class, grapeDao);
        registerDao(GrapeToCorrections.class, grapeToCorrectionsDao);
        registerDao(GrapeToRegion.class, grapeToRegionDao);
        registerDao(GrapeToVintage.class, grapeToVintageDao);
        registerDao(GrapeToWine.class, grapeToWineDao);
        registerDao(GrapeToWineStyle.class, grapeToWineStyleDao);
        registerDao(HelpfulReview.class, helpfulReviewDao);
        registerDao(ItemCount.class, itemCountDao);
        registerDao(LabelScan.class, labelScanDao);
        registerDao(LatestReview.class, latestReviewDao);
        registerDao(LightWinery.class, lightWineryDao);
        registerDao(MarketPrice.class, marketPriceDao);
        registerDao(MarketSettings.class, marketSettingsDao);
        registerDao(MatchPercentage.class, matchPercentageDao);
        registerDao(Median.class, medianDao);
        registerDao(MelraRoHistory.class, melraRoHistoryDao);
        registerDao(Merchant.class, merchantDao);
        registerDao(Notification.class, notificationDao);
        registerDao(NotificationParameters.class, notificationParametersDao);
        registerDao(NotificationStatus.class, notificationStatusDao);
        registerDao(OtherFollowers.class, otherFollowersDao);
        registerDao(Place.class, placeDao);
        registerDao(Plan.class, planDao);
        registerDao(Price.class, priceDao);
        registerDao(PriceAvailability.class, priceAvailabilityDao);
        registerDao(QuickCompare.class, quickCompareDao);
        registerDao(Ranking.class, rankingDao);
        registerDao(Region.class, regionDao);
        registerDao(Review.class, reviewDao);
        registerDao(SmartOrder.class, smartOrderDao);
        registerDao(Story.class, storyDao);
        registerDao(TopList.class, topListDao);
        registerDao(User.class, userDao);
        registerDao(UserAdventure.class, userAdventureDao);
        registerDao(UserCellar.class, userCellarDao);
        registerDao(UserContext.class, userContextDao);
        registerDao(UserNotification.class, userNotificationDao);
        registerDao(UserPriceRange.class, userPriceRangeDao);
        registerDao(UserRatedGrape.class, userRatedGrapeDao);
        registerDao(UserRatedRegion.class, userRatedRegionDao);
        registerDao(UserRelationship.class, userRelationshipDao);
        registerDao(UserStatistics.class, userStatisticsDao);
        registerDao(UserVintage.class, userVintageDao);
        registerDao(UserWinePreference.class, userWinePreferenceDao);
        registerDao(UserWineStyle.class, userWineStyleDao);
        registerDao(UsersFbFriends.class, usersFbFriendsDao);
        registerDao(ViewToActivity.class, viewToActivityDao);
        registerDao(Vintage.class, vintageDao);
        registerDao(VintageRanking.class, vintageRankingDao);
        registerDao(VintageStatistics.class, vintageStatisticsDao);
        registerDao(VintageTopListRanking.class, vintageTopListRankingDao);
        registerDao(Volume.class, volumeDao);
        registerDao(Wine.class, wineDao);
        registerDao(WineBandInteraction.class, wineBandInteractionDao);
        registerDao(WineCritic.class, wineCriticDao);
        registerDao(WineCriticReview.class, wineCriticReviewDao);
        registerDao(WineExplorerSearch.class, wineExplorerSearchDao);
        registerDao(WineImage.class, wineImageDao);
        registerDao(WineRanking.class, wineRankingDao);
        registerDao(WineStatistics.class, wineStatisticsDao);
        registerDao(WineStyle.class, wineStyleDao);
        registerDao(WineStyleFacts.class, wineStyleFactsDao);
        registerDao(WineStyleLevel.class, wineStyleLevelDao);
        registerDao(WineStyleLevelUp.class, wineStyleLevelUpDao);
        registerDao(WineStyleRelated.class, wineStyleRelatedDao);
        registerDao(WineType.class, wineTypeDao);
        registerDao(Winery.class, wineryDao);
        registerDao(WineryReview.class, wineryReviewDao);
        registerDao(WinerySponsorship.class, winerySponsorshipDao);
        // This is the last registration. After the constructor returns, the set of DAOs and their
        // mapping from entity classes are fixed for this session, because no method here registers
        // or replaces a DAO later.
        registerDao(WineryStatistics.class, wineryStatisticsDao);
    }

    /**
     * Drops every object cached in this session's identity scopes. It does not touch the database,
     * does not close anything and keeps the DAOs registered, so the session stays usable. Objects
     * already handed out stay valid Java objects, but they are no longer the instances a later
     * load returns. For example, after loading Wine key 42 with a Session scope, calling clear()
     * and loading key 42 again gives a second, separate object.
     */
    public void clear() {
        // Each call empties the scope held in one cloned config, which is the same object its DAO
        // was built with, so that DAO's next key lookup goes to the database. The calls act on
        // separate configs, and their order does not change the result.
        activityDaoConfig.clearIdentityScope();
        activityStatisticsDaoConfig.clearIdentityScope();
        adventureDaoConfig.clearIdentityScope();
        awardDaoConfig.clearIdentityScope();
        blockedUserDaoConfig.clearIdentityScope();
        cartDaoConfig.clearIdentityScope();
        cartItemDaoConfig.clearIdentityScope();
        cellarHistoryDaoConfig.clearIdentityScope();
        communityReviewDaoConfig.clearIdentityScope();
        competitionDaoConfig.clearIdentityScope();
        correctionCommentDaoConfig.clearIdentityScope();
        correctionsDaoConfig.clearIdentityScope();
        countryDaoConfig.clearIdentityScope();
        dbCurrencyDaoConfig.clearIdentityScope();
        detectionRuleDaoConfig.clearIdentityScope();
        drinkingWindowDaoConfig.clearIdentityScope();
        explorePriceDaoConfig.clearIdentityScope();
        followingReviewDaoConfig.clearIdentityScope();
        foodDaoConfig.clearIdentityScope();
        foodToWineDaoConfig.clearIdentityScope();
        foodToWineStyleDaoConfig.clearIdentityScope();
        grapeDaoConfig.clearIdentityScope();
        grapeToCorrectionsDaoConfig.clearIdentityScope();
        grapeToRegionDaoConfig.clearIdentityScope();
        grapeToVintageDaoConfig.clearIdentityScope();
        grapeToWineDaoConfig.clearIdentityScope();
        grapeToWineStyleDaoConfig.clearIdentityScope();
        helpfulReviewDaoConfig.clearIdentityScope();
        itemCountDaoConfig.clearIdentityScope();
        labelScanDaoConfig.clearIdentityScope();
        latestReviewDaoConfig.clearIdentityScope();
        lightWineryDaoConfig.clearIdentityScope();
        marketPriceDaoConfig.clearIdentityScope();
        marketSettingsDaoConfig.clearIdentityScope();
        matchPercentageDaoConfig.clearIdentityScope();
        medianDaoConfig.clearIdentityScope();
        melraRoHistoryDaoConfig.clearIdentityScope();
        merchantDaoConfig.clearIdentityScope();
        notificationDaoConfig.clearIdentityScope();
        notificationParametersDaoConfig.clearIdentityScope();
        notificationStatusDaoConfig.clearIdentityScope();
        otherFollowersDaoConfig.clearIdentityScope();
        placeDaoConfig.clearIdentityScope();
        planDaoConfig.clearIdentityScope();
        priceDaoConfig.clearIdentityScope();
        priceAvailabilityDaoConfig.clearIdentityScope();
        quickCompareDaoConfig.clearIdentityScope();
        rankingDaoConfig.clearIdentityScope();
        regionDaoConfig.clearIdentityScope();
        reviewDaoConfig.clearIdentityScope();
        smartOrderDaoConfig.clearIdentityScope();
        storyDaoConfig.clearIdentityScope();
        topListDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userAdventureDaoConfig.clearIdentityScope();
        userCellarDaoConfig.clearIdentityScope();
        userContextDaoConfig.clearIdentityScope();
        userNotificationDaoConfig.clearIdentityScope();
        userPriceRangeDaoConfig.clearIdentityScope();
        userRatedGrapeDaoConfig.clearIdentityScope();
        userRatedRegionDaoConfig.clearIdentityScope();
        userRelationshipDaoConfig.clearIdentityScope();
        userStatisticsDaoConfig.clearIdentityScope();
        userVintageDaoConfig.clearIdentityScope();
        userWinePreferenceDaoConfig.clearIdentityScope();
        userWineStyleDaoConfig.clearIdentityScope();
        usersFbFriendsDaoConfig.clearIdentityScope();
        viewToActivityDaoConfig.clearIdentityScope();
        vintageDaoConfig.clearIdentityScope();
        vintageRankingDaoConfig.clearIdentityScope();
        vintageStatisticsDaoConfig.clearIdentityScope();
        vintageTopListRankingDaoConfig.clearIdentityScope();
        volumeDaoConfig.clearIdentityScope();
        wineDaoConfig.clearIdentityScope();
        wineBandInteractionDaoConfig.clearIdentityScope();
        wineCriticDaoConfig.clearIdentityScope();
        wineCriticReviewDaoConfig.clearIdentityScope();
        wineExplorerSearchDaoConfig.clearIdentityScope();
        wineImageDaoConfig.clearIdentityScope();
        wineRankingDaoConfig.clearIdentityScope();
        wineStatisticsDaoConfig.clearIdentityScope();
        wineStyleDaoConfig.clearIdentityScope();
        wineStyleFactsDaoConfig.clearIdentityScope();
        wineStyleLevelDaoConfig.clearIdentityScope();
        wineStyleLevelUpDaoConfig.clearIdentityScope();
        wineStyleRelatedDaoConfig.clearIdentityScope();
        wineTypeDaoConfig.clearIdentityScope();
        wineryDaoConfig.clearIdentityScope();
        wineryReviewDaoConfig.clearIdentityScope();
        winerySponsorshipDaoConfig.clearIdentityScope();
        // This is the last clear call. The list matches the config fields one for one, so after
        // clear() returns no entity type in this session keeps cached objects.
        wineryStatisticsDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor: the same instance on every call, never
     * null once construction has succeeded, and with no extra work or allocation. These typed
     * getters are the direct route to entity-specific queries, as an alternative to the base
     * session's lookup by entity class.
     */
    public ActivityDao getActivityDao() {
        return activityDao;
    }

    public ActivityStatisticsDao getActivityStatisticsDao() {
        return activityStatisticsDao;
    }

    public AdventureDao getAdventureDao() {
        return adventureDao;
    }

    public AwardDao getAwardDao() {
        return awardDao;
    }

    public BlockedUserDao getBlockedUserDao() {
        return blockedUserDao;
    }

    public CartDao getCartDao() {
        return cartDao;
    }

    public CartItemDao getCartItemDao() {
        return cartItemDao;
    }

    public CellarHistoryDao getCellarHistoryDao() {
        return cellarHistoryDao;
    }

    public CommunityReviewDao getCommunityReviewDao() {
        return communityReviewDao;
    }

    public CompetitionDao getCompetitionDao() {
        return competitionDao;
    }

    public CorrectionCommentDao getCorrectionCommentDao() {
        return correctionCommentDao;
    }

    public CorrectionsDao getCorrectionsDao() {
        return correctionsDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public DbCurrencyDao getDbCurrencyDao() {
        return dbCurrencyDao;
    }

    public DetectionRuleDao getDetectionRuleDao() {
        return detectionRuleDao;
    }

    public DrinkingWindowDao getDrinkingWindowDao() {
        return drinkingWindowDao;
    }

    public ExplorePriceDao getExplorePriceDao() {
        return explorePriceDao;
    }

    public FollowingReviewDao getFollowingReviewDao() {
        return followingReviewDao;
    }

    public FoodDao getFoodDao() {
        return foodDao;
    }

    public FoodToWineDao getFoodToWineDao() {
        return foodToWineDao;
    }

    public FoodToWineStyleDao getFoodToWineStyleDao() {
        return foodToWineStyleDao;
    }

    public GrapeDao getGrapeDao() {
        return grapeDao;
    }

    public GrapeToCorrectionsDao getGrapeToCorrectionsDao() {
        return grapeToCorrectionsDao;
    }

    public GrapeToRegionDao getGrapeToRegionDao() {
        return grapeToRegionDao;
    }

    public GrapeToVintageDao getGrapeToVintageDao() {
        return grapeToVintageDao;
    }

    public GrapeToWineDao getGrapeToWineDao() {
        return grapeToWineDao;
    }

    public GrapeToWineStyleDao getGrapeToWineStyleDao() {
        return grapeToWineStyleDao;
    }

    public HelpfulReviewDao getHelpfulReviewDao() {
        return helpfulReviewDao;
    }

    public ItemCountDao getItemCountDao() {
        return itemCountDao;
    }

    public LabelScanDao getLabelScanDao() {
        return labelScanDao;
    }

    public LatestReviewDao getLatestReviewDao() {
        return latestReviewDao;
    }

    public LightWineryDao getLightWineryDao() {
        return lightWineryDao;
    }

    public MarketPriceDao getMarketPriceDao() {
        return marketPriceDao;
    }

    public MarketSettingsDao getMarketSettingsDao() {
        return marketSettingsDao;
    }

    public MatchPercentageDao getMatchPercentageDao() {
        return matchPercentageDao;
    }

    public MedianDao getMedianDao() {
        return medianDao;
    }

    public MelraRoHistoryDao getMelraRoHistoryDao() {
        return melraRoHistoryDao;
    }

    public MerchantDao getMerchantDao() {
        return merchantDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public NotificationParametersDao getNotificationParametersDao() {
        return notificationParametersDao;
    }

    public NotificationStatusDao getNotificationStatusDao() {
        return notificationStatusDao;
    }

    public OtherFollowersDao getOtherFollowersDao() {
        return otherFollowersDao;
    }

    public PlaceDao getPlaceDao() {
        return placeDao;
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

    public PriceDao getPriceDao() {
        return priceDao;
    }

    public PriceAvailabilityDao getPriceAvailabilityDao() {
        return priceAvailabilityDao;
    }

    public QuickCompareDao getQuickCompareDao() {
        return quickCompareDao;
    }

    public RankingDao getRankingDao() {
        return rankingDao;
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

    public ReviewDao getReviewDao() {
        return reviewDao;
    }

    public SmartOrderDao getSmartOrderDao() {
        return smartOrderDao;
    }

    public StoryDao getStoryDao() {
        return storyDao;
    }

    public TopListDao getTopListDao() {
        return topListDao;
    }

    /**
     * Like every getter here, this hands back the shared DAO. Entities read through it use this
     * session's user identity scope, and that cache is emptied by clear() together with the rest.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public UserAdventureDao getUserAdventureDao() {
        return userAdventureDao;
    }

    public UserCellarDao getUserCellarDao() {
        return userCellarDao;
    }

    public UserContextDao getUserContextDao() {
        return userContextDao;
    }

    public UserNotificationDao getUserNotificationDao() {
        return userNotificationDao;
    }

    public UserPriceRangeDao getUserPriceRangeDao() {
        return userPriceRangeDao;
    }

    public UserRatedGrapeDao getUserRatedGrapeDao() {
        return userRatedGrapeDao;
    }

    public UserRatedRegionDao getUserRatedRegionDao() {
        return userRatedRegionDao;
    }

    public UserRelationshipDao getUserRelationshipDao() {
        return userRelationshipDao;
    }

    public UserStatisticsDao getUserStatisticsDao() {
        return userStatisticsDao;
    }

    public UserVintageDao getUserVintageDao() {
        return userVintageDao;
    }

    public UserWinePreferenceDao getUserWinePreferenceDao() {
        return userWinePreferenceDao;
    }

    public UserWineStyleDao getUserWineStyleDao() {
        return userWineStyleDao;
    }

    public UsersFbFriendsDao getUsersFbFriendsDao() {
        return usersFbFriendsDao;
    }

    public ViewToActivityDao getViewToActivityDao() {
        return viewToActivityDao;
    }

    public VintageDao getVintageDao() {
        return vintageDao;
    }

    public VintageRankingDao getVintageRankingDao() {
        return vintageRankingDao;
    }

    public VintageStatisticsDao getVintageStatisticsDao() {
        return vintageStatisticsDao;
    }

    public VintageTopListRankingDao getVintageTopListRankingDao() {
        return vintageTopListRankingDao;
    }

    public VolumeDao getVolumeDao() {
        return volumeDao;
    }

    /**
     * Returns the one DAO this session built for the wine entity. Reads through it share the
     * identity scope set up in the constructor, so repeated loads of one key return one object
     * until clear() runs, when the type passed to the constructor was Session.
     */
    public WineDao getWineDao() {
        return wineDao;
    }

    public WineBandInteractionDao getWineBandInteractionDao() {
        return wineBandInteractionDao;
    }

    public WineCriticDao getWineCriticDao() {
        return wineCriticDao;
    }

    public WineCriticReviewDao getWineCriticReviewDao() {
        return wineCriticReviewDao;
    }

    public WineExplorerSearchDao getWineExplorerSearchDao() {
        return wineExplorerSearchDao;
    }

    public WineImageDao getWineImageDao() {
        return wineImageDao;
    }

    public WineRankingDao getWineRankingDao() {
        return wineRankingDao;
    }

    public WineStatisticsDao getWineStatisticsDao() {
        return wineStatisticsDao;
    }

    public WineStyleDao getWineStyleDao() {
        return wineStyleDao;
    }

    public WineStyleFactsDao getWineStyleFactsDao() {
        return wineStyleFactsDao;
    }

    public WineStyleLevelDao getWineStyleLevelDao() {
        return wineStyleLevelDao;
    }

    public WineStyleLevelUpDao getWineStyleLevelUpDao() {
        return wineStyleLevelUpDao;
    }

    public WineStyleRelatedDao getWineStyleRelatedDao() {
        return wineStyleRelatedDao;
    }

    public WineTypeDao getWineTypeDao() {
        return wineTypeDao;
    }

    public WineryDao getWineryDao() {
        return wineryDao;
    }

    public WineryReviewDao getWineryReviewDao() {
        return wineryReviewDao;
    }

    public WinerySponsorshipDao getWinerySponsorshipDao() {
        return winerySponsorshipDao;
    }

    /**
     * This is the last getter. Together the getters cover each DAO field, so every DAO built in
     * the constructor is reachable both by type here and by entity class through the base session.
     */
    public WineryStatisticsDao getWineryStatisticsDao() {
        return wineryStatisticsDao;
    }

}
