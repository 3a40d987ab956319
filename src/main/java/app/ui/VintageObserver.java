/*
 * Feeds LiveData emissions on the vintage details screen into its host VintageDetailsActivity, and
 * the mode fixed at construction chooses how each value is read. Mode 0 takes a loaded vintage: it
 * may start a value-for-money fetch answered through a mode 4 instance, rebuilds and refreshes
 * sections, reloads entities from the database, tracks a screen view and calls handleVintage. Mode
 * 1 reloads the host's vintage, modes 2 and 3 fill the grape and taste sections, and other modes
 * check a merchant result. State lives on the host: mode 0 clears styleMedianPrice and mode 4 sets
 * it.
 */
package app.ui;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.EventProperty;

import app.analytics.AnalyticsTracker;
import app.dispatch2.DispatchTask;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.UserVintageUtils;
import model.VintageUtils;
import app.ui2.Result;
import app.minelor.FoodPairingAdapter;
import app.minelor.GrapesAdapter;
import app.minelor.VintageDetailsAdapter;
import app.minelor.WineRankingAdapter;
import app.minelor.WineStyleAdapter;
import app.minelor.WineryDetailAdapter;

import com.soltator.CoreApplication;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.MoodImageDetailsActivity;
import com.soltator.databasemanager.vivinomodels.GrapeToVintage;
import com.soltator.databasemanager.vivinomodels.GrapeToVintageDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.Flavor;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.restmanager.jsonModels.TemperatureControlDeparture;
import com.soltator.restmanager.vivinomodels.StyleMedianPriceBackend;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.database.DatabaseHelper;

public final class VintageObserver implements Observer<Object> {
    /**
     * Selects the branch in onChanged. Values 0 to 4 have their own cases, and any other value
     * falls to the merchant temperature-control branch.
     */
    public final int mode;
    public final VintageDetailsActivity host;

    public VintageObserver(VintageDetailsActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    /**
     * The cast applied to obj depends on mode, so an instance must observe only a source of the
     * matching type. That is Vintage for 0, List for 2, TasteCharacteristics for 3 and Result for
     * 4 and above. A mismatched value throws ClassCastException.
     */
    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                Vintage vintage = (Vintage) obj;
                VintageDetailsActivity activity = this.host;
                // The field is assigned before the lock, so the highlight check below reads the
                // new vintage, even when that vintage is null.
                activity.vintage = vintage;
                synchronized (activity) {
                    // styleMedianPrice is reset on every vintage change. It is filled again only
                    // if the mode 4 observer registered below receives a success.
                    activity.styleMedianPrice = null;
                    // The highlight needs a positive market price, a wine style and a ratings
                    // average from 3.3 to 4.6 inclusive. For example, an average of 4.0 with a
                    // market price of 12 qualifies, while an average of 4.7 or a price of 0 takes
                    // the else branch.
                    if (activity.vintage != null && activity.vintage.getPriceAvailability() != null && PriceAvailabilityHelper.getMarketPriceAmount(activity.vintage.getPriceAvailability()) > 0.0f && activity.vintage.getLocal_wine() != null && activity.vintage.getLocal_wine().getWineStyle() != null && activity.vintage.getLocal_statistics() != null && activity.vintage.getLocal_statistics().getRatings_average().floatValue() >= 3.3f && activity.vintage.getLocal_statistics().getRatings_average().floatValue() <= 4.6f) {
                        // Earlier observers are removed first, so repeated vintage emissions do
                        // not stack several ViewModelObserver instances on the same source.
                        activity.viewModel.getMatchingVintages().removeObservers(activity);
                        activity.viewModel.getMatchingVintages().observe(activity, new ViewModelObserver(activity, 2));
                        // The request is built from the wine style id and the ratings average, and
                        // its result is delivered to a mode 4 observer that stores it in
                        // styleMedianPrice.
                        activity.viewModel.fetchValueForMoney(activity.vintage.getLocal_wine().getWineStyle().getId(), activity.vintage.getLocal_statistics().getRatings_average(), activity.vintage, activity.getResources()).observe(activity, new VintageObserver(activity, 4));
                    } else {
                        // A vintage that does not qualify leaves only a Crashlytics breadcrumb,
                        // and styleMedianPrice stays null.
                        FirebaseCrashlytics.getInstance().log("trackHighlights");
                    }
                }
                activity.updateHeader();
                FoodPairingAdapter foodPairingAdapter = activity.foodPairingAdapter;
                // The food pairing section is added only once its adapter reports content, so an
                // absent or still empty adapter leaves the list unchanged.
                if (foodPairingAdapter != null && foodPairingAdapter.hasPairingContent()) {
                    activity.addSection(activity.foodPairingAdapter);
                }
                activity.updateActions();
                // The wine style section is added and refreshed only when the vintage, its wine
                // and its style are all present.
                if (!(vintage == null || vintage.getLocal_wine() == null || vintage.getLocal_wine().getWineStyle() == null)) {
                    activity.addSection(activity.wineStyleAdapter);
                    WineStyleAdapter wineStyleAdapter = activity.wineStyleAdapter;
                    if (wineStyleAdapter != null) {
                        wineStyleAdapter.vintage = vintage;
                    }
                    activity.refreshSection(wineStyleAdapter);
                }
                WineryDetailAdapter wineryDetailAdapter = activity.wineryDetailAdapter;
                // The winery adapter keeps its previous vintage when the new one is null, but its
                // section is refreshed either way.
                if (!(wineryDetailAdapter == null || vintage == null)) {
                    wineryDetailAdapter.vintage = vintage;
                }
                activity.refreshSection(wineryDetailAdapter);
                WineRankingAdapter wineRankingAdapter = activity.wineRankingAdapter;
                if (wineRankingAdapter != null) {
                    // The ranking adapter takes the vintage and recomputes its rankings before its
                    // section is refreshed.
                    wineRankingAdapter.vintage = vintage; wineRankingAdapter.updateRankings(vintage);
                    activity.refreshSection(activity.wineRankingAdapter);
                }
                VintageDetailsAdapter vintageDetailsAdapter = activity.vintageDetailsAdapter;
                // The details adapter always receives the observed value, null included, and is
                // then refreshed.
                vintageDetailsAdapter.vintage = vintage;
                activity.refreshSection(vintageDetailsAdapter);
                FirebaseCrashlytics.getInstance().log("trackEvent107");
                // Both the vintage and the user vintage are reloaded from the database before any
                // analytics values are read. A DaoException from either reload is swallowed, so
                // tracking and handleVintage still run.
                Vintage loadedVintage = activity.vintage;
                if (loadedVintage != null) {
                    try {
                        loadedVintage.refresh();
                    } catch (DaoException ignored) {
                    }
                }
                UserVintage userVintage = activity.userVintage;
                if (userVintage != null) {
                    try {
                        userVintage.refresh();
                    } catch (DaoException ignored) {
                    }
                }
                UserVintage userVintage2 = activity.userVintage;
                // Analytics describe the user's own vintage when there is one and otherwise the
                // screen's vintage. With neither, no tracking events are sent.
                Vintage local_vintage = userVintage2 != null ? userVintage2.getLocal_vintage() : activity.vintage;
                if (local_vintage != null) {
                    String name = local_vintage.getLocal_wine() != null ? local_vintage.getLocal_wine().getName() : "";
                    String name2 = (local_vintage.getLocal_wine() == null || local_vintage.getLocal_wine().getLocal_winery() == null) ? "" : local_vintage.getLocal_wine().getLocal_winery().getName();
                    // The year comes from the screen's vintage, not from local_vintage, and falls
                    // back to an empty string.
                    String year = activity.vintage != null ? activity.vintage.getYear() : "";
                    // Statistics may be missing here, as in the highlight condition above; then
                    // both values are sent as 0.
                    double floatValue2 = local_vintage.getLocal_statistics() != null ? (double) local_vintage.getLocal_statistics().getRatings_average().floatValue() : 0.0d;
                    double intValue = local_vintage.getLocal_statistics() != null ? (double) local_vintage.getLocal_statistics().getRatings_count().intValue() : 0.0d;
                    String currencyCode;
                    // Currency prefers the price availability's currency, then the verified
                    // price's currency, and is an empty string when neither exists.
                    if (local_vintage.getPriceAvailability() == null || local_vintage.getPriceAvailability().getCurrency() == null) {
                        currencyCode = (local_vintage.getLocal_verified_price() == null || local_vintage.getLocal_verified_price().getCurrency() == null) ? "" : local_vintage.getLocal_verified_price().getCurrency().getCurrencyCode();
                    } else {
                        currencyCode = local_vintage.getPriceAvailability().getCurrency().getCurrencyCode();
                    }
                    // The type id becomes text through string concatenation, so a type id of 1 is
                    // sent as "1".
                    String wineType = local_vintage.getLocal_wine() != null ? "" + local_vintage.getLocal_wine().getType_id() : "";
                    UserVintage userVintage3 = activity.userVintage;
                    boolean hasWishlist = userVintage3 != null && userVintage3.getWishlisted_at() != null;
                    UserVintage userVintage4 = activity.userVintage;
                    int cellar_count = userVintage4 != null ? userVintage4.getCellar_count() : 0;
                    UserVintage userVintage5 = activity.userVintage;
                    Review local_review = userVintage5 != null ? userVintage5.getLocal_review() : null;
                    // Without a review the rating is 0.0. It is boxed because it goes into the
                    // Serializable array, and it is also reused later for the content view event.
                    Float userRating = Float.valueOf(local_review != null ? local_review.getRating().floatValue() : 0.0f);
                    String regionName = (local_vintage.getLocal_wine() == null || local_vintage.getLocal_wine().getLocal_region() == null) ? "" : local_vintage.getLocal_wine().getLocal_region().getName();
                    UserVintage userVintage6 = activity.userVintage;
                    // The country comes from the user-vintage helper when a user vintage exists,
                    // otherwise from the vintage helper.
                    String country = userVintage6 != null ? UserVintageUtils.getCountry2(userVintage6) : VintageUtils.getCountryName(local_vintage);
                    String styleName = (local_vintage.getLocal_wine() == null || local_vintage.getLocal_wine().getWineStyle() == null) ? "" : local_vintage.getLocal_wine().getWineStyle().getName();
                    String imageType;
                    // The choice uses a reference comparison. If the perfect bottle view is the
                    // current image, that wins; next comes a user scan source; anything else is
                    // reported as a perfect label.
                    if (activity.currentImage == activity.binding.perfectBottleImage) {
                        imageType = "Perfect bottle";
                    } else if (MoodImageDetailsActivity.ImageDetailsData.USER_SCAN.equals(activity.imageSource)) {
                        imageType = "User scan";
                    } else {
                        imageType = "Perfect label";
                    }
                    AnalyticsTracker analyticsTracker = activity.eventTracker;
                    Analytics.AnalyticsEvent analyticsEvent = Analytics.Event.WINE_SCREEN_SHOW;
                    // The properties travel as a flat array of 33 name/value pairs, with names at
                    // even indices and values at odd ones. Adding a property means growing the
                    // size by two and keeping each pair adjacent.
                    Serializable[] serializableArr = new Serializable[66];
                    serializableArr[0] = "Name";
                    serializableArr[1] = name;
                    serializableArr[2] = "Winery_name";
                    serializableArr[3] = name2;
                    serializableArr[4] = "Year";
                    serializableArr[5] = year;
                    serializableArr[6] = "Ratings average";
                    serializableArr[7] = Double.valueOf(floatValue2);
                    serializableArr[8] = "Ratings count";
                    serializableArr[9] = Double.valueOf(intValue);
                    serializableArr[10] = "Wine type";
                    serializableArr[11] = wineType;
                    serializableArr[12] = "Price currency";
                    serializableArr[13] = currencyCode;
                    serializableArr[14] = "User rating";
                    serializableArr[15] = userRating;
                    serializableArr[16] = "Has wishlist";
                    serializableArr[17] = Boolean.valueOf(hasWishlist);
                    serializableArr[18] = "Has cellar";
                    // A cellar count of 0, including the default when there is no user vintage, is
                    // sent as an empty string; a count such as 2 is sent as the Integer 2.
                    serializableArr[19] = cellar_count == 0 ? "" : Integer.valueOf(cellar_count);
                    serializableArr[20] = "Region name";
                    serializableArr[21] = regionName;
                    serializableArr[22] = "Wine Country";
                    serializableArr[23] = country;
                    serializableArr[24] = "Wine style";
                    serializableArr[25] = styleName;
                    serializableArr[26] = "User vintage id";
                    UserVintage userVintage7 = activity.userVintage;
                    // Values that need a user vintage are sent as empty strings when there is
                    // none, the same fallback most other properties use.
                    serializableArr[27] = userVintage7 != null ? userVintage7.getId() : "";
                    serializableArr[28] = "Label id";
                    UserVintage userVintage8 = activity.userVintage;
                    serializableArr[29] = userVintage8 != null ? userVintage8.getLabelScan().getId() : "";
                    serializableArr[30] = "User tasting note";
                    UserVintage userVintage9 = activity.userVintage;
                    serializableArr[31] = (userVintage9 == null || userVintage9.getLocal_review() == null) ? "" : activity.userVintage.getLocal_review().getNote();
                    serializableArr[32] = "Image";
                    UserVintage userVintage10 = activity.userVintage;
                    serializableArr[33] = (userVintage10 != null ? UserVintageUtils.getImageUri(userVintage10) : VintageUtils.getImageUri(activity.vintage)).toString();
                    serializableArr[34] = "User location";
                    UserVintage userVintage11 = activity.userVintage;
                    serializableArr[35] = (userVintage11 == null || userVintage11.getPlace() == null) ? "" : activity.userVintage.getPlace().getName();
                    serializableArr[36] = "User price";
                    UserVintage userVintage12 = activity.userVintage;
                    serializableArr[37] = (userVintage12 == null || userVintage12.getLocal_price() == null) ? "" : Double.valueOf(activity.userVintage.getLocal_price().getAmount());
                    serializableArr[38] = "Vintage id";
                    serializableArr[39] = local_vintage.getId();
                    serializableArr[40] = "Has personal note";
                    UserVintage userVintage13 = activity.userVintage;
                    serializableArr[41] = Boolean.valueOf(userVintage13 != null && !TextUtils.isEmpty(userVintage13.getPersonal_note()));
                    // This shared empty string is the fallback for the checkout price properties.
                    // It is replaced by the search source name only after those properties are
                    // filled, so the price fallbacks stay empty even when a source is known.
                    Serializable serializable = "";
                    serializableArr[42] = "Median type";
                    // Each checkout value needs checkoutPrices, its availability and the median or
                    // price object. If any link in that chain is missing, the property is sent as
                    // an empty string.
                    serializableArr[43] = (activity.checkoutPrices == null || activity.checkoutPrices.availability == null || activity.checkoutPrices.availability.median == null) ? serializable : activity.checkoutPrices.availability.median.type;
                    serializableArr[44] = "Median amount";
                    serializableArr[45] = (activity.checkoutPrices == null || activity.checkoutPrices.availability == null || activity.checkoutPrices.availability.median == null) ? serializable : activity.checkoutPrices.availability.median.amount;
                    serializableArr[46] = "Price id";
                    serializableArr[47] = (activity.checkoutPrices == null || activity.checkoutPrices.availability == null || activity.checkoutPrices.availability.price == null) ? serializable : activity.checkoutPrices.availability.price.id;
                    serializableArr[48] = "Price amount";
                    serializableArr[49] = (activity.checkoutPrices == null || activity.checkoutPrices.availability == null || activity.checkoutPrices.availability.price == null) ? serializable : activity.checkoutPrices.availability.price.amount;
                    serializableArr[50] = "Price type amount";
                    serializableArr[51] = (activity.checkoutPrices == null || activity.checkoutPrices.availability == null || activity.checkoutPrices.availability.price == null) ? serializable : activity.checkoutPrices.availability.price.type;
                    serializableArr[52] = "API - wine details - response time";
                    // Both response-time properties are sent as the fixed value -1.
                    serializableArr[53] = -1;
                    serializableArr[54] = "API - reviews - response time";
                    serializableArr[55] = -1;
                    serializableArr[56] = "Source";
                    SearchSource searchSource = activity.searchSource;
                    if (searchSource != null) {
                        serializable = searchSource.name;
                    }
                    serializableArr[57] = serializable;
                    serializableArr[58] = "Image type";
                    serializableArr[59] = imageType;
                    serializableArr[60] = "Match percentage";
                    // The match percentage is rounded to the nearest whole number, so 87.5 becomes
                    // 88. It is null while the view model has no match value.
                    serializableArr[61] = activity.viewModel.getMatchPercentage().getValue() != null ? Integer.valueOf(Math.round(activity.viewModel.getMatchPercentage().getValue().matchPercentage)) : null;
                    serializableArr[62] = "Match status";
                    // A previous rating overrides the status with "Previously rated"; otherwise
                    // the view model's status is used, or null when there is none.
                    serializableArr[63] = activity.previousRating != null ? "Previously rated" : activity.viewModel.getMatchPercentage().getValue() != null ? activity.viewModel.getMatchPercentage().getValue().status : null;
                    serializableArr[64] = "Perfect bottle available";
                    UserVintage userVintage14 = activity.userVintage;
                    String perfectBottleAvailable;
                    // Bottle shot availability is checked first on the user vintage's local
                    // vintage, then on the screen's vintage, and is sent as the string "True" or
                    // "False".
                    if (userVintage14 == null || userVintage14.getLocal_vintage() == null || VintageUtils.getBottleShotUri(activity.userVintage.getLocal_vintage()) == null) {
                        Vintage currentVintage = activity.vintage;
                        perfectBottleAvailable = (currentVintage == null || VintageUtils.getBottleShotUri(currentVintage) == null) ? "False" : "True";
                    } else {
                        perfectBottleAvailable = "True";
                    }
                    serializableArr[65] = perfectBottleAvailable;
                    analyticsTracker.track(analyticsEvent, serializableArr);
                    // A second event carries the vintage id, the style name, the user rating
                    // truncated to an int (3.7 is sent as "3") and a fixed product content type.
                    CoreApplication.eventLogger.logEvent(AnalyticsEvent.CONTENT_VIEW, new EventProperty("Vintage ID", true, String.valueOf(local_vintage.getId())), new EventProperty("Wine Style ID", true, styleName), new EventProperty("User Rating", true, String.valueOf(userRating.intValue())), new EventProperty("fb_content_type", true, "product"));
                }
                // handleVintage receives the observed value, which may differ from the
                // local_vintage used for tracking. It runs even when tracking was skipped.
                activity.handleVintage(vintage);
                return;
            case 1:
                // The emitted value is ignored; only the host's current vintage is reloaded from
                // the database.
                this.host.vintage.refresh();
                return;
            case 2:
                List list = (List) obj;
                VintageDetailsActivity activity2 = this.host;
                activity2.grapes = list;
                // An empty grape list disables the adapter but leaves its earlier grapes and
                // percentages untouched. The visibility update after the branch runs in both
                // cases.
                if (list.isEmpty()) {
                    activity2.grapesAdapter.enabled = false;
                } else {
                    GrapesAdapter grapesAdapter = activity2.grapesAdapter;
                    grapesAdapter.enabled = true;
                    grapesAdapter.grapes = list;
                    // Percentages come from the GrapeToVintage link rows for the adapter's vintage
                    // id and are keyed by grape id. If two rows share a grape, the later row in
                    // query order overwrites the earlier one.
                    org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getDaoSession().getGrapeToVintageDao().queryBuilder();
                    org.greenrobot.greendao.query.WhereCondition condition = GrapeToVintageDao.Properties.VintageId.eq(grapesAdapter.vintageId);
                    queryBuilder.where(condition, new org.greenrobot.greendao.query.WhereCondition[0]);
                    List grapeLinks = queryBuilder.list();
                    if (!(grapeLinks == null || grapeLinks.isEmpty())) {
                        for (GrapeToVintage grapeToVintage : (List<GrapeToVintage>) grapeLinks) {
                            grapesAdapter.percentages.put(grapeToVintage.getGrapeId(), grapeToVintage.getPercentage());
                        }
                    }
                    GrapesAdapter grapesAdapter2 = activity2.grapesAdapter;
                    // Whether percentages are shown follows the host's grapeInfo flag, whether or
                    // not any link rows were found.
                    grapesAdapter2.showPercentages = activity2.grapeInfo;
                    activity2.refreshSection(grapesAdapter2);
                }
                activity2.updateSectionVisibility(activity2.grapesAdapter);
                return;
            case 3:
                TasteCharacteristics tasteCharacteristics = (TasteCharacteristics) obj;
                VintageDetailsActivity activity3 = this.host;
                List<Flavor> flavors = tasteCharacteristics.flavor;
                // Taste data is applied only when at least one flavor is present. A null or empty
                // flavor list keeps the section off the screen.
                if (flavors != null && !flavors.isEmpty()) {
                    activity3.viewModel.getTasteData().characteristics = tasteCharacteristics;
                    activity3.addSection(activity3.tasteAdapter);
                    activity3.binding.recyclerView.addOnScrollListener(new CellarScrollListener(activity3));
                    // The follow-up DispatchTask with code 13 is delayed by the platform's long
                    // animation duration, read from resources.
                    long delay = (long) activity3.getResources().getInteger(android.R.integer.config_longAnimTime);
                    activity3.handler.postDelayed(new DispatchTask(13, activity3, null), delay);
                }
                return;
            case 4:
                Result result = (Result) obj;
                VintageDetailsActivity activity4 = this.host;
                // Only a Result.Success sets styleMedianPrice. Any other result keeps the null set
                // in mode 0 and adds a Crashlytics breadcrumb.
                if (result instanceof Result.Success) {
                    activity4.styleMedianPrice = (StyleMedianPriceBackend) ((Result.Success) result).body;
                    return;
                } else {
                    FirebaseCrashlytics.getInstance().log("trackHighlights");
                    return;
                }
            default:
                Result result2 = (Result) obj;
                VintageDetailsActivity activity5 = this.host;
                // The flag is set only when the result succeeds and its merchant id equals the id
                // of the first merchant in merchantPricesPair. A null id, another merchant or a
                // failed result changes nothing, and this branch never resets the flag to false.
                if ((result2 instanceof Result.Success) && ((TemperatureControlDeparture) ((Result.Success) result2).body).merchant_id != null && ((TemperatureControlDeparture) ((Result.Success) result2).body).merchant_id.longValue() == activity5.merchantPricesPair.first.getId()) {
                    activity5.hasTemperatureControl = true;
                    activity5.refreshSection(activity5.vintageDetailsAdapter);
                    return;
                }
                return;
        }
    }
}
