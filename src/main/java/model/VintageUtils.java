package model;

import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.GrapeToWine;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.LightWinery;
import com.soltator.databasemanager.vivinomodels.MarketPrice;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import soltator.database.DatabaseHelper;

/**
 * Vintages between the backend and the local database: storing a backend vintage with its wine,
 * region and label image, and reading names, places, statistics and image addresses of stored
 * vintages.
 */
public final class VintageUtils {

    /** Value the taste and price filters start from when nothing is chosen. */
    public static final int DEFAULT_VALUE = -1;

    /** 1 when this screen shows medium label images, 2 when it shows large ones. */
    public static int imageDensityMode = 0;

    private VintageUtils() {
    }

    // ---- storing backend vintages ----

    /**
     * Stores the vintage with its wine, region and label image, keeping what the database already
     * holds for values the backend left out. With refresh set, an entity the session already holds
     * is reloaded so that screens holding it see the new values. Returns the stored vintage, or
     * null for a null backend.
     */
    public static Vintage saveVintage(VintageBackend backend, boolean refresh) {
        if (backend == null || backend.getId() == null) {
            return null;
        }
        DaoSession session = DatabaseHelper.getDaoSession();
        WineImage image = saveImage(session, backend.image);
        Wine wine = saveWine(session, backend.wine);

        VintageDao vintageDao = session.getVintageDao();
        Vintage vintage = vintageDao.load(backend.getId());
        boolean isNew = vintage == null;
        if (isNew) {
            vintage = new Vintage(backend.getId());
        }
        if (backend.getYear() != null) {
            vintage.setYear(backend.getYear());
        }
        if (backend.getName() != null) {
            vintage.setName(backend.getName());
        }
        if (backend.getWine_id() != null) {
            vintage.setWine_id(backend.getWine_id());
        } else if (wine != null) {
            vintage.setWine_id(wine.getId());
        }
        if (image != null) {
            vintage.setImage_id(image.getLocation());
        } else if (backend.getImage_id() != null) {
            vintage.setImage_id(backend.getImage_id());
        }
        if (backend.getStatistics_id() != null) {
            vintage.setStatistics_id(backend.getStatistics_id());
        }
        if (backend.statistics != null) {
            // The ratings come inside the vintage; without an id of their own they are kept
            // under the vintage's id.
            if (backend.statistics.getId() == null) {
                backend.statistics.setId(backend.getStatistics_id() != null ? backend.getStatistics_id() : backend.getId());
            }
            session.getVintageStatisticsDao().insertOrReplace(backend.statistics);
            vintage.setStatistics_id(backend.statistics.getId());
        }
        if (backend.getDrinking_window_id() != null) {
            vintage.setDrinking_window_id(backend.getDrinking_window_id());
        }
        if (backend.getVerified_price_id() != null) {
            vintage.setVerified_price_id(backend.getVerified_price_id());
        }
        if (backend.getPrice_availability_id() != null) {
            vintage.setPrice_availability_id(backend.getPrice_availability_id());
        } else if (vintage.getPrice_availability_id() == null && session.getPriceAvailabilityDao().load(backend.getId()) != null) {
            // Prices stored before the vintage itself (a search's matches) are kept under its id.
            vintage.setPrice_availability_id(backend.getId());
        }
        if (backend.getVintage_ranking_id() != null) {
            vintage.setVintage_ranking_id(backend.getVintage_ranking_id());
        }
        if (backend.ranking != null) {
            // The vintage's rankings (world, country, region, winery) come inside it; without an id
            // of their own they are kept under the vintage's id. The highlights read them.
            if (backend.ranking.getId() == null) {
                backend.ranking.setId(backend.getId());
            }
            session.getVintageRankingDao().insertOrReplace(backend.ranking);
            vintage.setVintage_ranking_id(backend.ranking.getId());
        }
        if (backend.getWinemaker() != null) {
            vintage.setWinemaker(backend.getWinemaker());
        }
        if (backend.getWineFacts() != null) {
            vintage.setWineFacts(backend.getWineFacts());
        }
        if (wine != null && vintage.getName() == null) {
            vintage.setName(vintage.getYear() == null ? wine.getName() : wine.getName() + " " + vintage.getYear());
        }
        vintageDao.insertOrReplace(vintage);
        if (refresh && !isNew) {
            vintageDao.refresh(vintage);
        }
        return vintage;
    }

    /** Same as {@link #saveVintage(VintageBackend, boolean)}. */
    public static Vintage saveFromBackend(VintageBackend backend, boolean refresh) {
        return saveVintage(backend, refresh);
    }

    /** Same as {@link #saveVintage(VintageBackend, boolean)}. */
    public static Vintage updateVintage(VintageBackend backend, boolean refresh) {
        return saveVintage(backend, refresh);
    }

    /** Same as {@link #saveVintage(VintageBackend, boolean)}. */
    public static Vintage storeVintage(VintageBackend backend, boolean refresh) {
        return saveVintage(backend, refresh);
    }

    /** Same as {@link #saveVintage(VintageBackend, boolean)}. */
    public static Vintage persistVintage(VintageBackend backend, boolean refresh) {
        return saveVintage(backend, refresh);
    }

    /** Same as {@link #saveVintage(VintageBackend, boolean)}. */
    public static Vintage fillVintage(VintageBackend backend, boolean refresh) {
        return saveVintage(backend, refresh);
    }

    /** Same as {@link #saveVintage(VintageBackend, boolean)}. */
    public static Vintage prepareVintage(VintageBackend backend, boolean refresh) {
        return saveVintage(backend, refresh);
    }

    /** Same as {@link #saveVintage(VintageBackend, boolean)}. */
    public static Vintage prepare(VintageBackend backend, boolean refresh) {
        return saveVintage(backend, refresh);
    }

    /** Same as {@link #saveVintage(VintageBackend, boolean)}. */
    public static Vintage refreshVintage(VintageBackend backend, boolean refresh) {
        return saveVintage(backend, refresh);
    }

    /** Same as {@link #saveVintage(VintageBackend, boolean)}. */
    public static Vintage cacheVintage(VintageBackend backend, boolean refresh) {
        return saveVintage(backend, refresh);
    }

    /** Stores the vintage (see saveVintage) and returns the stored entity. */
    public static Vintage toVintage(VintageBackend backend) {
        return saveVintage(backend, false);
    }

    /** Stores every vintage in one transaction and returns them in the same order. */
    public static ArrayList<Vintage> toVintageList(List<VintageBackend> backends) {
        ArrayList<Vintage> vintages = new ArrayList<>();
        if (backends == null) {
            return vintages;
        }
        boolean outer = DatabaseHelper.isInTransaction();
        if (!outer) {
            DatabaseHelper.beginNonExclusiveTransaction();
        }
        try {
            for (VintageBackend backend : backends) {
                Vintage vintage = saveVintage(backend, false);
                if (vintage != null) {
                    vintages.add(vintage);
                }
            }
            if (!outer) {
                DatabaseHelper.setTransactionSuccessful();
            }
        } finally {
            if (!outer) {
                DatabaseHelper.endTransaction();
            }
        }
        return vintages;
    }

    /** Same as {@link #toVintageList(List)}. */
    public static ArrayList<Vintage> cacheVintages(List<VintageBackend> backends) {
        return toVintageList(backends);
    }

    /** Same as {@link #toVintageList(List)}. */
    public static ArrayList<Vintage> convertToVintages(List<VintageBackend> backends) {
        return toVintageList(backends);
    }

    /** Stores every vintage (see toVintageList). */
    public static void storeVintages(List<VintageBackend> backends) {
        toVintageList(backends);
    }

    /** Stores every vintage so that screens opened next read them locally. */
    public static void preload(List<VintageBackend> backends) {
        toVintageList(backends);
    }

    private static Wine saveWine(DaoSession session, WineBackend backend) {
        if (backend == null || backend.getId() == null) {
            return null;
        }
        WineDao wineDao = session.getWineDao();
        Wine wine = wineDao.load(backend.getId());
        if (wine == null) {
            wine = new Wine(backend.getId());
        }
        if (backend.getName() != null) {
            wine.setName(backend.getName());
        }
        if (backend.getSeo_name() != null) {
            wine.setSeo_name(backend.getSeo_name());
        }
        if (backend.getSweetness_id() != null) {
            wine.setSweetness_id(backend.getSweetness_id());
        }
        if (backend.getType_id() != null) {
            wine.setType_id(backend.getType_id());
        }
        if (backend.getVintage_type() != null) {
            wine.setVintage_type(backend.getVintage_type());
        }
        if (backend.getWinery_id() != null) {
            wine.setWinery_id(backend.getWinery_id());
        }
        if (backend.getStyle_id() != null) {
            wine.setStyle_id(backend.getStyle_id());
        }
        Region region = saveRegion(session, backend.region);
        if (region != null) {
            wine.setRegion_id(region.getId());
        } else if (backend.getRegion_id() != null) {
            wine.setRegion_id(backend.getRegion_id());
        }
        if (backend.winery != null && backend.winery.getId() != null) {
            // The winery the wine names is stored (what the server sent of it over what is kept),
            // so the wine page's winery card and its "more about" find it.
            Winery winery = session.getWineryDao().load(backend.winery.getId());
            if (winery == null) {
                winery = new Winery(backend.winery.getId());
            }
            if (backend.winery.getName() != null) {
                winery.setName(backend.winery.getName());
            }
            if (backend.winery.getSeo_name() != null) {
                winery.setSeo_name(backend.winery.getSeo_name());
            }
            if (winery.getRegion_id() == null && region != null) {
                winery.setRegion_id(region.getId());
            }
            session.getWineryDao().insertOrReplace(winery);
            wine.setWinery_id(winery.getId());
        }
        if (backend.winery != null && wine.getWinery_id() == null) {
            // Only the winery's name is known: it is kept as the wine's light winery, which
            // shares the wine's id.
            LightWinery lightWinery = new LightWinery(wine.getId());
            lightWinery.setName(backend.winery.getName());
            if (region != null) {
                lightWinery.setRegion(region.getName());
                lightWinery.setCountry(region.getCountry());
            }
            session.getLightWineryDao().insertOrReplace(lightWinery);
            wine.setLight_winery_id(lightWinery.getId());
        }
        if (backend.grapes != null) {
            // The wine's grapes are its GRAPE_TO_WINE rows (the summary card's grapes fact, My
            // wines' grape counts): what the server sent replaces what is kept.
            GrapeToWineDao grapeToWineDao = session.getGrapeToWineDao();
            grapeToWineDao.queryBuilder().where(GrapeToWineDao.Properties.WineId.eq(wine.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            for (Long grapeId : backend.grapes) {
                grapeToWineDao.insert(new GrapeToWine(null, grapeId, wine.getId()));
            }
            wine.resetGrapeList();
        }
        wineDao.insertOrReplace(wine);
        return wine;
    }

    private static Region saveRegion(DaoSession session, RegionBackend backend) {
        if (backend == null || backend.getId() == null) {
            return null;
        }
        Region region = session.getRegionDao().load(backend.getId());
        if (region == null) {
            region = new Region(backend.getId());
        }
        if (backend.getName() != null) {
            region.setName(backend.getName());
        }
        if (backend.getSeo_name() != null) {
            region.setSeo_name(backend.getSeo_name());
        }
        if (backend.getCountry() != null) {
            region.setCountry(backend.getCountry());
        }
        if (backend.getParent_id() != null) {
            region.setParent_id(backend.getParent_id());
        }
        WineImage image = saveImage(session, backend.background_image);
        if (image != null) {
            region.setImage_id(image.getLocation());
        }
        session.getRegionDao().insertOrReplace(region);
        return region;
    }

    static WineImage saveImage(DaoSession session, WineImageBackend backend) {
        if (backend == null || backend.getLocation() == null) {
            return null;
        }
        WineImage image = new WineImage(backend.getLocation());
        ImageVariations variations = backend.variations;
        image.setVariation_large(https(variations != null && variations.large != null ? variations.large : backend.getVariation_large()));
        image.setVariation_medium(https(variations != null && variations.medium != null ? variations.medium : backend.getVariation_medium()));
        image.setVariation_small(https(variations != null && variations.small != null ? variations.small : backend.getVariation_small()));
        image.setVariation_medium_square(https(variations != null && variations.medium_square != null ? variations.medium_square : backend.getVariation_medium_square()));
        image.setVariation_small_square(https(variations != null && variations.small_square != null ? variations.small_square : backend.getVariation_small_square()));
        session.getWineImageDao().insertOrReplace(image);
        return image;
    }

    private static Uri https(Uri uri) {
        return uri == null ? null : toUri(uri.toString());
    }

    // ---- names and places ----

    public static String getWineName(Vintage vintage) {
        if (vintage == null) {
            return null;
        }
        Wine wine = vintage.getLocal_wine();
        return wine != null ? wine.getName() : vintage.getName();
    }

    public static String getWineName(VintageBackend backend) {
        return backend == null || backend.wine == null ? null : backend.wine.getName();
    }

    /** The winery's name, or the light winery's when the wine has no full winery. */
    public static String getWineryName(Vintage vintage) {
        Wine wine = vintage == null ? null : vintage.getLocal_wine();
        if (wine == null) {
            return null;
        }
        Winery winery = wine.getLocal_winery();
        if (winery != null && winery.getName() != null) {
            return winery.getName();
        }
        LightWinery lightWinery = wine.getLightWinery();
        return lightWinery != null ? lightWinery.getName() : null;
    }

    public static String getWineryName(VintageBackend backend) {
        return backend == null || backend.wine == null ? null : backend.wine.winery == null ? null : backend.wine.winery.getName();
    }

    /** Same as {@link #getWineName(VintageBackend)}. */
    public static String getBackendWineName(VintageBackend backend) {
        return getWineName(backend);
    }

    /** Same as {@link #getWineryName(VintageBackend)}. */
    public static String getBackendWineryName(VintageBackend backend) {
        return getWineryName(backend);
    }

    /** The wine's name followed by the year, e.g. "Barolo 2015"; the name alone without a year. */
    public static String getVintageName(VintageBackend backend) {
        String name = getWineName(backend);
        if (backend == null || TextUtils.isEmpty(backend.getYear())) {
            return name;
        }
        return name == null ? backend.getYear() : name + " " + backend.getYear();
    }

    public static Region getRegion(Vintage vintage) {
        Wine wine = vintage == null ? null : vintage.getLocal_wine();
        return wine == null ? null : wine.getLocal_region();
    }

    /** The region's name, or the light winery's region when the wine has no region. */
    public static String getRegionName(Vintage vintage) {
        Region region = getRegion(vintage);
        if (region != null) {
            return region.getName();
        }
        Wine wine = vintage == null ? null : vintage.getLocal_wine();
        LightWinery lightWinery = wine == null ? null : wine.getLightWinery();
        return lightWinery != null ? lightWinery.getRegion() : null;
    }

    /** The country code of the wine's region (or light winery), e.g. "it". */
    public static String getCountryCode(Vintage vintage) {
        Region region = getRegion(vintage);
        if (region != null) {
            return region.getCountry();
        }
        Wine wine = vintage == null ? null : vintage.getLocal_wine();
        LightWinery lightWinery = wine == null ? null : wine.getLightWinery();
        return lightWinery != null ? lightWinery.getCountry() : null;
    }

    public static Country getCountry(Vintage vintage) {
        String code = getCountryCode(vintage);
        return code == null ? null : DatabaseHelper.getCountryDao2().load(code);
    }

    /** The stored country's name, else the name the locale gives the code. */
    public static String getCountryName(Vintage vintage) {
        Country country = getCountry(vintage);
        if (country != null && country.getName() != null) {
            return country.getName();
        }
        String code = getCountryCode(vintage);
        return code == null ? null : new Locale("", code).getDisplayCountry();
    }

    // ---- statistics ----

    /**
     * The vintage's rating statistics; a vintage with none stored or sent gets empty ones (no average, no
     * count), as the list and card binders read the fields without a null check.
     */
    public static Statistics getStatistics(Vintage vintage) {
        // A vintage as the server sent it (e.g. in a mixed case passed between screens) carries its own.
        VintageStatistics stored = vintage == null ? null : vintage instanceof VintageBackend && ((VintageBackend) vintage).statistics != null
                ? ((VintageBackend) vintage).statistics : vintage.getLocal_statistics();
        if (stored == null) {
            return new Statistics();
        }
        Statistics statistics = new Statistics();
        statistics.ratingsAverage = stored.getRatings_average();
        statistics.ratingsCount = stored.getRatings_count();
        statistics.status = stored.getStatus();
        return statistics;
    }

    /** Same as {@link #getStatistics(Vintage)}. */
    public static Statistics calculateStatistics(Vintage vintage) {
        return getStatistics(vintage);
    }

    // ---- images ----

    /** Whether this screen is better served by medium label images than by large ones. */
    public static boolean useMediumImages() {
        if (imageDensityMode == 0) {
            DisplayMetrics metrics = CoreApplication.instance.getResources().getDisplayMetrics();
            imageDensityMode = metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH ? 1 : 2;
        }
        return imageDensityMode == 1;
    }

    /** The address of the image in the size this screen uses, else any size it has. */
    public static Uri getImageUri(WineImage image) {
        if (image == null) {
            return null;
        }
        Uri preferred = useMediumImages() ? image.getVariation_medium() : image.getVariation_large();
        if (preferred != null) {
            return preferred;
        }
        if (image.getVariation_large() != null) {
            return image.getVariation_large();
        }
        if (image.getVariation_medium() != null) {
            return image.getVariation_medium();
        }
        return toUri(image.getLocation());
    }

    /** The label image of the vintage, else the stored image id, else the fallback image. */
    public static Uri getImageUri(Vintage vintage) {
        if (vintage == null) {
            return null;
        }
        Uri uri = getImageUri(vintage.getWineImage());
        if (uri == null && vintage.getImage_id() != null) {
            uri = toUri(vintage.getImage_id());
        }
        return uri;
    }

    public static Uri getImageUri(VintageBackend backend) {
        if (backend == null || backend.image == null) {
            return null;
        }
        Uri uri = getImageUri(backend.image.variations);
        return uri != null ? uri : toUri(backend.image.getLocation());
    }

    /** The largest variation there is. */
    public static Uri getImageUri(ImageVariations variations) {
        if (variations == null) {
            return null;
        }
        Uri[] bySize = {variations.large, variations.medium, variations.medium_square, variations.small, variations.small_square};
        for (Uri uri : bySize) {
            if (uri != null) {
                return https(uri);
            }
        }
        return null;
    }

    /** The small variation, or null. */
    public static Uri getSmallImageUri(ImageVariations variations) {
        return variations == null || variations.small == null ? null : https(variations.small);
    }

    /** The address with an https scheme. */
    public static Uri getImageUri(Uri uri) {
        return uri == null ? null : toUri(uri.toString());
    }

    /** Same as {@link #getImageUri(WineImage)}. */
    public static Uri getWineImageUri(WineImage image) {
        return getImageUri(image);
    }

    /** Same as {@link #getImageUri(WineImage)}. */
    public static Uri toImageUri(WineImage image) {
        return getImageUri(image);
    }

    /** Same as {@link #getImageUri(WineImage)}. */
    public static Uri uriFromWineImage(WineImage image) {
        return getImageUri(image);
    }

    /** Same as {@link #getImageUri(WineImage)}. */
    public static Uri getScanImageUri(WineImage image) {
        return getImageUri(image);
    }

    /** Same as {@link #getImageUri(Vintage)}. */
    public static Uri getVintageImageUri(Vintage vintage) {
        return getImageUri(vintage);
    }

    /** Same as {@link #getImageUri(VintageBackend)}. */
    public static Uri getVintageImageUri(VintageBackend backend) {
        return getImageUri(backend);
    }

    /** Same as {@link #getImageUri(Vintage)}. */
    public static Uri getLabelImageUri(Vintage vintage) {
        return getImageUri(vintage);
    }

    public static Uri getLabelImageUri(WineImageBackend image) {
        if (image == null) {
            return null;
        }
        Uri uri = getImageUri(image.variations);
        return uri != null ? uri : toUri(image.getLocation());
    }

    /** Same as {@link #getImageUri(Vintage)}. */
    public static Uri getVintageUri(Vintage vintage) {
        return getImageUri(vintage);
    }

    /** Same as {@link #getImageUri(Vintage)}. */
    public static Uri getBottleShotUri(Vintage vintage) {
        return getImageUri(vintage);
    }

    /** Same as {@link #getImageUri(Vintage)}. */
    public static Uri getBottleImageUri(Vintage vintage) {
        return getImageUri(vintage);
    }

    /** The large variation of the vintage's label, else any image it has. */
    public static Uri getLargeImage(Vintage vintage) {
        WineImage image = vintage == null ? null : vintage.getWineImage();
        if (image != null && image.getVariation_large() != null) {
            return image.getVariation_large();
        }
        return getImageUri(vintage);
    }

    /** The vintage's own label image, else its wine's image. */
    public static Uri getFallbackImageUri(Vintage vintage) {
        Uri uri = getImageUri(vintage);
        if (uri == null && vintage != null) {
            Region region = getRegion(vintage);
            if (region != null) {
                uri = getImageUri(region.getWineImage());
            }
        }
        return uri;
    }

    /** Same as {@link #getImageUri(ImageVariations)}. */
    public static Uri getFallbackImageUri(ImageVariations variations) {
        return getImageUri(variations);
    }

    /** Same as {@link #getImageUri(ImageVariations)}. */
    public static Uri getVariationUri(ImageVariations variations) {
        return getImageUri(variations);
    }

    /** Same as {@link #getImageUri(ImageVariations)}. */
    public static Uri getVariationsUri(ImageVariations variations) {
        return getImageUri(variations);
    }

    /** Same as {@link #getImageUri(ImageVariations)}. */
    public static Uri uriFromVariations(ImageVariations variations) {
        return getImageUri(variations);
    }

    /** Same as {@link #getImageUri(ImageVariations)}. */
    public static Uri pickVariation(ImageVariations variations) {
        return getImageUri(variations);
    }

    /** Same as {@link #getImageUri(ImageVariations)}. */
    public static Uri firstVariation(ImageVariations variations) {
        return getImageUri(variations);
    }

    /** Same as {@link #getImageUri(ImageVariations)}. */
    public static Uri getImageVariation(ImageVariations variations) {
        return getImageUri(variations);
    }

    /** The variation in the size this screen uses, else the largest there is. */
    public static Uri getPreferredImageUri(ImageVariations variations) {
        if (variations == null) {
            return null;
        }
        Uri preferred = useMediumImages() ? variations.medium : variations.large;
        return preferred != null ? https(preferred) : getImageUri(variations);
    }

    // ---- prices ----

    /** The vintage's label image, or null when it has none stored. */
    public static WineImage getImage(Vintage vintage) {
        return vintage == null ? null : vintage.getWineImage();
    }

    /** The placeholder image of the vintage's label while the label itself loads. */
    public static Uri getPlaceholderUri(VintageBackend backend) {
        return backend == null || backend.image == null ? null : https(backend.image.getPlaceholder());
    }

    /** The market price the vintage can be bought at, or null when it has none. */
    public static MarketPrice getPrice(Vintage vintage) {
        PriceAvailability availability = vintage == null ? null : vintage.getPriceAvailability();
        return availability == null ? null : availability.getMarketPrice();
    }

    /** Whether the merchant offers any price at checkout. */
    public static boolean hasCheckoutPrices(Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>> merchantPrices) {
        return merchantPrices != null && merchantPrices.first != null && merchantPrices.second != null && !merchantPrices.second.isEmpty();
    }

    /** The address as a Uri, with an https scheme unless it is a local file. */
    public static Uri toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("file:") || url.startsWith("content:")) {
            return Uri.parse(url);
        }
        if (url.startsWith("//")) {
            return Uri.parse("https:" + url);
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            return Uri.parse("https://" + url);
        }
        return "http".equals(uri.getScheme()) ? uri.buildUpon().scheme("https").build() : uri;
    }
}
