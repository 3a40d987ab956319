/*
 * Fetches vintage price availability from the REST backend, stores it in the local database, turns
 * explore and search results into vintage lists with a per-vintage price map, and formats prices
 * for display. fetchPriceAvailability requests ids in batches of 500, merges the responses, and
 * writes each vintage's prices through savePriceAvailability; fetchAndNotify runs that fetch off
 * the main thread and posts the result to it. savePriceAvailability writes a market price, a
 * median and a PriceAvailability row, then points each stored vintage at its row and detaches it
 * from the DAO cache. Most writes join a transaction the caller already holds and otherwise open
 * and close their own.
 */
package app.ui2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import retrofit2.Response;
import app.analytics.GoRestApiProvider;
import soltator.database.DatabaseHelper;
import app.errors.FormatException;
import app.locale.LocaleProvider;
import app.util.ViewFinder;
import androidx.collection.LongSparseArray;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.ExplorePrice;
import com.soltator.databasemanager.vivinomodels.MarketPrice;
import com.soltator.databasemanager.vivinomodels.Median;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.models.ExplorePriceCountTracking;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import executors.TaskExecutor;
import java.util.concurrent.TimeUnit;

public final class PriceAvailabilityHelper {
    /**
     * Bound to the main looper; fetchAndNotify posts through it so callbacks run on the main
     * thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Price types treated as showable market prices. getMarketPriceAmount, getBackendPriceAmount
     * and the comparison rows return or show a price only when its type is in this list.
     */
    public static final ArrayList<PriceAvailabilityType> ALLOWED_PRICE_TYPES = new ArrayList<PriceAvailabilityType>() {{
        add(PriceAvailabilityType.vc);
        add(PriceAvailabilityType.xdo);
    }};

    /**
     * Formats an amount as currency in the app locale, with the given currency when it is not null
     * and the locale's default otherwise. Zero or negative amounts give an empty string. A zero
     * fraction is dropped: in US English with USD, 12.0 formats to "$12.00" and then becomes
     * "$12", while 12.5 stays "$12.50".
     */
    public static String formatPrice(float priceAmount, Currency currency) {
        String price = "";
        Locale locale = LocaleProvider.getInstance().getLocale();

        if (priceAmount > 0) {
            try {
                NumberFormat format = NumberFormat.getCurrencyInstance(locale);
                if (currency != null) {
                    format.setCurrency(currency);
                }

                // Determine the appropriate decimal separator based on the locale
                char decimalSeparator = ((DecimalFormat) format).getDecimalFormatSymbols().getDecimalSeparator();

                // Remove the decimal part if it is zero
                price = format.format(priceAmount).replace(decimalSeparator + "00", "");
            } catch (Exception e) {
                // The DecimalFormat cast is inside the try, so a format of another class also ends
                // here and returns the raw float text, such as "12.5".
                price = String.valueOf(priceAmount);
            }
        }

        return price;
    }

    /**
     * Blocking network call that runs on the caller's thread; fetchAndNotify calls it on a worker.
     * Returns the merged response of all successful batches, or null when the list is empty or no
     * successful batch returned a body. Example: 1200 ids give three requests, for indexes 0–499,
     * 500–999 and 1000–1199.
     */
    public static PriceAvailabilityResponse fetchPriceAvailability(List<Long> vintageIds) {
        // Records whether the caller already holds a transaction; if so, the writes below join it,
        // and this method neither begins, commits nor ends one.
        boolean within = DatabaseHelper.isInTransaction();
        PriceAvailabilityResponse res = null;
        if (!vintageIds.isEmpty()) {
            // request the ids in batches of 500
            for (int i = 0, vintageIdsSize = vintageIds.size(); i < vintageIdsSize; i = i + 500) {
                final List<Long> subLIst = vintageIds.subList(i, Math.min(vintageIds.size(), i + 500));
                String priceIds = ColorUtils.joinWithoutNulls(subLIst);
                // A batch whose joined id string is empty is not sent.
                if (priceIds.length() > 0) {

                    // Country and state from preferences go with every request; each is null when
                    // it has not been set.
                    String country = CoreApplication.instance.getPreferences().getString("pref_key_country", null);
                    String state = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
                    SoltatorGoRestInterface api = ((GoRestApiProvider) ViewFinder.getEntryPoint(CoreApplication.instance, GoRestApiProvider.class)).getGoRestApi();

                    try {
                        // execute() is synchronous. A response with an unsuccessful status skips
                        // the batch silently, while an IOException is logged and the loop moves on
                        // to the next batch.
                        Response apiResponse = api.getPriceAvailability(priceIds, country, state).execute();
                        if (apiResponse.isSuccessful()) {
                            PriceAvailabilityResponse body = (PriceAvailabilityResponse) apiResponse.body();
                            // The first successful body becomes the result object, and later
                            // bodies only add their vintages into its map. The market of the first
                            // body is therefore the one passed to every save, and an id that
                            // appears again in a later batch overwrites its earlier entry.
                            if (res == null) {
                                res = body;
                            } else {
                                if (body != null && body.vintages != null) {
                                    if (res.vintages == null) {
                                        res.vintages = body.vintages;
                                    } else {
                                        res.vintages.putAll(body.vintages);
                                    }
                                }
                            }

                            // The save loop walks the whole merged map, including vintages from
                            // earlier batches, so those are written again for every later batch.
                            if (res != null && res.vintages != null) {
                                if (!within) {
                                    // Opens a transaction only if the caller has none, so all
                                    // saves of this batch commit together; each
                                    // savePriceAvailability call sees the open transaction and
                                    // joins it.
                                    DatabaseHelper.beginNonExclusiveTransaction();
                                }
                                try {
                                    for (Map.Entry<Long, PriceAvailabilityBackend> e : res.vintages.entrySet()) {
                                        savePriceAvailability(e.getKey(), e.getValue(), res.market);
                                    }
                                    if (!within) {
                                        DatabaseHelper.setTransactionSuccessful();
                                    }
                                } finally {
                                    if (!within) {
                                        // endTransaction runs in finally, so the transaction is
                                        // closed even when a save throws before
                                        // setTransactionSuccessful.
                                        DatabaseHelper.endTransaction();
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        Log.e("q2", "IOException: " + e);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Returns at once. The callback may receive null (see fetchPriceAvailability) and has to
     * handle it.
     */
    public static void fetchAndNotify(final ArrayList<Long> vintageIds, final PriceAvailabilityCallback callback) {
        // Each call creates a new single-thread executor.
        // The fetch runs on that thread; the callback gets the result on the main thread.
        TaskExecutor.runOnce(() -> {
            final PriceAvailabilityResponse response = fetchPriceAvailability(vintageIds);
            MAIN_HANDLER.post(() -> callback.onPriceAvailabilityLoaded(response));
        });
    }

    /**
     * Returns the formatted market price when bp is true and one is stored, and otherwise the
     * formatted median. Unlike getMarketPriceAmount, any market price type is used here. Throws
     * FormatException with the vintage id when there is no price availability or no applicable
     * price. An amount of zero or less gives an empty string rather than an exception.
     */
    public static String getVintagePriceText(Vintage vintage, boolean bp) throws FormatException {
        if (vintage.getPriceAvailability() != null) {
            final PriceAvailability priceAvailability = vintage.getPriceAvailability();
            if (priceAvailability != null) {
                if(bp && priceAvailability.getMarketPrice() != null){
                    return PriceAvailabilityHelper.formatPrice(priceAvailability.getMarketPrice().getAmount(), priceAvailability.getCurrency());
                } else if (priceAvailability.getMedian() != null) {
                    return PriceAvailabilityHelper.formatPrice(priceAvailability.getMedian().getAmount(), priceAvailability.getCurrency());
                }
            }
        }
        throw new FormatException(vintage.getId());
    }

    /**
     * Returns the stored market price amount only for allowed types. It returns 0 for null input,
     * a missing price or any other type, so callers cannot tell a zero price from no price.
     */
    public static float getMarketPriceAmount(PriceAvailability priceAvailability) {
        if(priceAvailability != null && priceAvailability.getMarketPrice() != null) {
            final PriceAvailabilityType priceAvailabilityType = priceAvailability.getMarketPrice().getType();
            if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceAvailabilityType)) {
                return priceAvailability.getMarketPrice().getAmount();
            }
        }
        return 0;
    }

    /**
     * Applies the same rule as getMarketPriceAmount to a backend response object before it is
     * stored.
     */
    public static float getBackendPriceAmount(PriceAvailabilityBackend priceAvailabilityBackend) {
        if(priceAvailabilityBackend != null && priceAvailabilityBackend.price != null) {
            final PriceAvailabilityType priceAvailabilityType = priceAvailabilityBackend.price.type;
            if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceAvailabilityType)) {
                return priceAvailabilityBackend.price.amount;
            }
        }
        return 0;
    }

    /**
     * Collects each match's vintage into a list and its price into a map keyed by vintage id. It
     * stores each price as an ExplorePrice, counts each price's type and group in the tracker, and
     * with saveMedian also stores the full price availability. Returns empty collections when the
     * market has no currency or there are no matches. exploreResult and its market have to be
     * non-null, because both are dereferenced before any check.
     */
    public static ExploreResultWrapper parseExploreResult(final ExploreResult exploreResult, ExplorePriceCountTracking explorePriceCountTracking, boolean saveMedian, DaoSession daoSession) {
        final LongSparseArray<PriceAvailabilityResponse.Price> priceMap = new LongSparseArray<>();
        final ArrayList<VintageBackend> vintages = new ArrayList<>();
        if(exploreResult.market.currency != null
            && exploreResult.matches != null
            && !exploreResult.matches.isEmpty()) {
            // Begins its own transaction without checking for an open one; the
            // savePriceAvailability calls inside see it and join it, so the whole result commits
            // at once.
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                for (MatchBackend match : exploreResult.matches) {
                    if (match.vintage != null) {
                        vintages.add(match.vintage);
                        if(match.price != null) {
                            // If a later match has the same vintage id, its price replaces the
                            // earlier one in the map, while the vintage is added to the list
                            // twice.
                            priceMap.put(match.vintage.getId(), match.price);
                            final ExplorePrice explorePrice = new ExplorePrice(match.price.id, match.price.amount, match.price.type, match.price.xms, match.price.price_group_id);
                            if(match.price.type != null) {
                                // Type and price group are counted as separate keys in the same
                                // tracker, so a match with both raises two counts.
                                explorePriceCountTracking.incrementCount(match.price.type.toString());
                            }
                            if(match.price.price_group_id != null) {
                                explorePriceCountTracking.incrementCount(match.price.price_group_id);
                            }
                            // ExplorePrice rows go through the daoSession passed in, not
                            // DatabaseHelper's session.
                            daoSession.getExplorePriceDao().insertOrReplace(explorePrice);

                            if (saveMedian) {
                                // Builds a backend-shaped object from the match so
                                // savePriceAvailability can store it. The median is reloaded from
                                // the local database, not taken from the explore result, so the
                                // replacing PriceAvailability row keeps its median link. When no
                                // median is stored for the vintage, the row gets a null median id.
                                final PriceAvailabilityBackend priceAvailabilityBackend = new PriceAvailabilityBackend();
                                priceAvailabilityBackend.vintage = new PriceAvailabilityBackend.MyVintage();
                                priceAvailabilityBackend.vintage.id = match.vintage.getId();
                                priceAvailabilityBackend.vintage.year = match.vintage.getYear();
                                priceAvailabilityBackend.price = match.price;
                                final Median median = DatabaseHelper.getMedianDao2().load(priceAvailabilityBackend.vintage.id);
                                if (median != null) {
                                    priceAvailabilityBackend.median = new PriceAvailabilityResponse.Median();
                                    priceAvailabilityBackend.median.amount = median.getAmount();
                                    priceAvailabilityBackend.median.type = median.getType();
                                }
                                // The requested id and the backend vintage id are the same here,
                                // so only one PriceAvailability row is written per match.
                                savePriceAvailability(match.vintage.getId(), priceAvailabilityBackend, exploreResult.market);
                            }
                        }
                    }
                }
                DatabaseHelper.setTransactionSuccessful();
            }
            finally {
                DatabaseHelper.endTransaction();
            }
        }
        return new ExploreResultWrapper(vintages, priceMap);
    }

    /**
     * Collects vintages and prices the way parseExploreResult does, but it accepts a null
     * exploreResult and writes no ExplorePrice rows or counts. It opens no transaction, so with
     * saveMedian each match is saved in its own transaction unless the caller already holds one.
     * The market still has to be non-null.
     */
    public static ExploreResultWrapper parseSearchResult(final ExploreResult exploreResult, boolean saveMedian) {
        final LongSparseArray<PriceAvailabilityResponse.Price> priceMap = new LongSparseArray<>();
        final ArrayList<VintageBackend> vintages = new ArrayList<>();
        if(exploreResult != null
            && exploreResult.market.currency != null
            && exploreResult.matches != null
            && !exploreResult.matches.isEmpty()) {
            for (MatchBackend match : exploreResult.matches) {
                if(match.vintage != null) {
                    vintages.add(match.vintage);
                    if(match.price != null) {
                        priceMap.put(match.vintage.getId(), match.price);
                        if (saveMedian) {
                            final PriceAvailabilityBackend priceAvailabilityBackend = new PriceAvailabilityBackend();
                            priceAvailabilityBackend.vintage = new PriceAvailabilityBackend.MyVintage();
                            priceAvailabilityBackend.vintage.id = match.vintage.getId();
                            priceAvailabilityBackend.vintage.year = match.vintage.getYear();
                            priceAvailabilityBackend.price = match.price;
                            final Median median = DatabaseHelper.getMedianDao2().load(priceAvailabilityBackend.vintage.id);
                            if (median != null) {
                                priceAvailabilityBackend.median = new PriceAvailabilityResponse.Median();
                                priceAvailabilityBackend.median.amount = median.getAmount();
                                priceAvailabilityBackend.median.type = median.getType();
                            }
                            savePriceAvailability(match.vintage.getId(), priceAvailabilityBackend, exploreResult.market);
                        }
                    }
                }
            }
        }
        return new ExploreResultWrapper(vintages, priceMap);
    }

    /**
     * Stores one vintage's market price, median and PriceAvailability row. The backend's vintage
     * id can differ from vintageId, the id the prices were requested for; in that case rows are
     * written under both ids. A null priceAvailabilityBackend writes nothing and relinks no
     * vintage, and a non-null one needs a non-null vintage. The currency is null when market is
     * null.
     */
    public static void savePriceAvailability(long vintageId, PriceAvailabilityBackend priceAvailabilityBackend, MarketBackend market) {
        boolean within = DatabaseHelper.isInTransaction();
        // Holds the ids whose PriceAvailability row was written, so vintages are relinked only
        // after the transaction block.
        final ArrayList<Long> updatedVintageIds = new ArrayList<>();
        if (!within) DatabaseHelper.beginNonExclusiveTransaction();
        try {
            final Currency currency = (market != null) ? market.currency : null;
            if (priceAvailabilityBackend != null) {
                // The market price keeps its backend id, so the same price received again replaces
                // its row instead of adding one.
                final MarketPrice marketPrice = priceAvailabilityBackend.price != null ? new MarketPrice(priceAvailabilityBackend.price.id, priceAvailabilityBackend.price.amount, priceAvailabilityBackend.price.discounted_from, priceAvailabilityBackend.price.type) : null;
                // The median's id is the backend vintage id, so each vintage has at most one
                // stored median.
                final Median median = priceAvailabilityBackend.median != null ? new Median(priceAvailabilityBackend.vintage.id, priceAvailabilityBackend.median.amount, priceAvailabilityBackend.median.type) : null;
                if (marketPrice != null) {
                    DatabaseHelper.getDaoSession().getMarketPriceDao().insertOrReplace(marketPrice);
                }
                if (median != null) {
                    DatabaseHelper.getMedianDao2().insertOrReplace(median);
                }

                // Both the id and the vintage id of this row are the vintage id, which lets the
                // relinking loop below set each vintage's price_availability_id to its own id.
                final PriceAvailability priceAvailability = new PriceAvailability(priceAvailabilityBackend.vintage.id, priceAvailabilityBackend.vintage.id, currency, marketPrice != null ? marketPrice.getId() : null, median != null ? median.getId() : null);
                DatabaseHelper.getPriceAvailabilityDao2().insertOrReplace(priceAvailability);
                updatedVintageIds.add(priceAvailabilityBackend.vintage.id);

                // also store the prices under the requested id when the backend answered for another vintage
                if (vintageId != priceAvailabilityBackend.vintage.id) {

                    // Under the requested id the median is copied into its own row, while both
                    // PriceAvailability rows share the one market price row. Example: a request
                    // for 42 answered for vintage 40 writes median and availability rows for 40
                    // and for 42, both pointing to the same market price.
                    final Median localMedian = priceAvailabilityBackend.median != null ? new Median(vintageId, priceAvailabilityBackend.median.amount, priceAvailabilityBackend.median.type) : null;
                    if (localMedian != null) {
                        DatabaseHelper.getMedianDao2().insertOrReplace(localMedian);
                    }

                    final PriceAvailability localPriceAvailability = new PriceAvailability(vintageId, vintageId, currency, marketPrice != null ? marketPrice.getId() : null, localMedian != null ? localMedian.getId() : null);
                    DatabaseHelper.getPriceAvailabilityDao2().insertOrReplace(localPriceAvailability);
                    updatedVintageIds.add(vintageId);
                }
            }
            if (!within) DatabaseHelper.setTransactionSuccessful();
        } finally {
            if (!within) DatabaseHelper.endTransaction();
        }
        // link the stored vintages to their prices (stored under the vintage's id), and detach
        // cached vintages so they are reloaded with the new prices
        for (long updatedId : updatedVintageIds) {
            // A vintage not yet in the database is skipped and gets no link, although its
            // PriceAvailability row exists. When this method opened the transaction, these updates
            // run after it has ended.
            final Vintage vintage = DatabaseHelper.getVintageDao2().load(updatedId);
            if (vintage != null) {
                vintage.setPrice_availability_id(updatedId);
                vintage.update();
                DatabaseHelper.getVintageDao2().detach(vintage);
            }
        }
    }

    public interface PriceChangeListener {
        /**
         * The merchants' prices for a vintage, on the main thread; null when they could not be
         * loaded. pipelinePriceId is the exclusive offer's first price, else null.
         */
        void onPriceChanged(com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability availability, Long pipelinePriceId);
    }

    /**
     * Receives fetchAndNotify's result on the main thread; the response may be null.
     */
    public interface PriceAvailabilityCallback {
        void onPriceAvailabilityLoaded(PriceAvailabilityResponse priceAvailabilityResponse);
    }

    /**
     * Holds the result of parseExploreResult and parseSearchResult: vintages in match order and
     * prices keyed by vintage id. A vintage without a price has no map entry.
     */
    public static final class ExploreResultWrapper {
        public final List<VintageBackend> vintages;
        public final LongSparseArray<PriceAvailabilityResponse.Price> prices;

        public ExploreResultWrapper(ArrayList<VintageBackend> vintages, LongSparseArray<PriceAvailabilityResponse.Price> prices) {
            this.vintages = vintages;
            this.prices = prices;
        }
    }
}
