/*
 * Sends the app's analytics to Mixpanel and to AppConfigManager.logEvent, and records a copy in
 * EventLogAdapter's on-screen log while the tracking preference is on. trackEvent merges base
 * device properties, the shared Analytics.consumers pairs and the caller's key/value arguments
 * into one JSON payload. initialize gathers user-level counts and settings from the local
 * database, preferences and device state and pushes each as a user property. Identity methods set,
 * alias and reset the Mixpanel distinct id. The client may stay null if creating it fails, so each
 * method that uses it checks for null first.
 */
package analytics3;

import analytics.Analytics;

import app.analytics.AnalyticsTracker;
import app.campaign.OrderHistoryHelper;
import app.locale.LocaleProvider;
import app.ui.AppHelpers;
import app.ui.LogHelpers;
import app.ui2.AppConfigManager;
import app.ui2.PushNotificationHelper;
import app.ui2.ExperimentSettings;
import app.ui2.UserVintageUtils;
import app.analytics.RepositoryProvider;
import app.util.ViewFinder;
import retrofit2.Response;
import network2.ApiClient;
import user.util.UserUtils;
import soltator.database.DatabaseHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import util.DateUtils2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.GsonBuilder;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.util.MPLog;
import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.PlusSubscription;
import com.soltator.jsonModels.PurchaseOrder;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.Property;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MixpanelTracker extends Analytics implements AnalyticsTracker {
    // Event properties whose values are sent to Mixpanel as JSON arrays
    public enum Section2 {
        HIGHLIGHTS("Highlights"),
        FILTERS("Filters");

        public final String label;

        Section2(String label) {
            this.label = label;
        }
    }

    /**
     * Stores the settings on this tracker and on the Analytics singleton and lowers Mixpanel
     * logging to errors; if getting the client throws, the failure is logged and sent to
     * Crashlytics and the inherited mixpanel field is left unset.
     */
    public MixpanelTracker(final Context context, final ExperimentSettings settings) {
        this.settings = settings;
        Analytics.getInstance().settings = settings;
        MPLog.setLevel(MPLog.ERROR);
        try {
            mixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");
        } catch (Exception e) {
            Log.e("b", "Exception: " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds one JSON payload and one Bundle per event. The JSON gets base properties, then
     * Analytics.consumers pairs, then the arguments, so a later key overwrites an earlier one; the
     * Bundle gets only the arguments. Example: arguments Filters, ["red"], Source, 3 put Filters
     * as a JSON array and Source as the string 3.
     */
    @Override public final void trackEvent(Analytics.AnalyticsEvent eventName, final Serializable... args) {
        // Passed to countOccurrence before the null check, so a null event is counted and then
        // only warned about.
        countOccurrence(eventName);
        if (eventName == null) {
            Log.w("b", "No event provided!");
        } else {
            final Bundle bundle = new Bundle();
            JSONObject json = new JSONObject();

            try {
                // Base properties on every event: stored country and state, empty when unset, and
                // whether push notifications and fine location permission are granted, as strings.
                json.put("Country app", CoreApplication.instance.getPreferences().getString("pref_key_country", ""));
                json.put("State app", CoreApplication.instance.getPreferences().getString("pref_key_state", ""));
                json.put("Push notifications enabled", String.valueOf(PushNotificationHelper.arePushNotificationsEnabled(CoreApplication.instance)));
                json.put("Geolocation tracking enabled", String.valueOf(CoreApplication.instance.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Analytics.consumers.forEach(new JsonPairConsumer(json));
            if (args != null) {
                // Arguments come as key/value pairs
                for (int i = 0; i < args.length; i += 2) {
                    try {
                        // A trailing key without a value is skipped; string concatenation turns a
                        // null key or value into the text null.
                        if (i + 1 < args.length) {
                            String key = "" + args[i];
                            String value = "" + args[i + 1];
                            bundle.putString(key, value);
                            // A key matching a Section2 label, ignoring case, is sent as a JSON
                            // array parsed from the value.
                            Section2[] sections = Section2.class.getEnumConstants();
                            int length = sections.length;
                            boolean isArray = false;

                            for (int j = 0; j < length; j++) {
                                if (sections[j].label.equalsIgnoreCase(key)) {
                                    isArray = true;
                                    break;
                                }
                            }

                            if (isArray) {
                                // If the value is not valid array JSON, the exception is logged
                                // and this pair is left out of the payload, though the Bundle
                                // already holds it.
                                json.put(key, new JSONArray(value));
                            } else {
                                json.put(key, value);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("b", "Exception : ", e);
                    }
                }
            }

            SharedPreferences prefs = CoreApplication.instance.getPreferences();
            // The on-screen log records events only while this preference is true; the payload is
            // flattened into alternating key and value entries.
            if (prefs.getBoolean("pref_is_tracking_enabled", false)) {
                ArrayList entries = new ArrayList(Collections.emptyList());
                Iterator it = json.keys();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    entries.add(key);

                    try {
                        entries.add(json.getString(key));
                    } catch (JSONException ignore) {
                    }
                }

                Serializable[] params = (Serializable[]) entries.toArray(new Serializable[0]);
                // Appended under the class lock that EventLogAdapter holds while reading and
                // replacing the list.
                synchronized (EventLogAdapter.class) {
                    EventLogAdapter.events.add(new EventLogAdapter.TrackedEvent(eventName, params));
                }
            }

            // Logged with the arguments Bundle whether or not the Mixpanel client exists.
            AppConfigManager.getInstance().logEvent(eventName.eventName, bundle);
            json.toString();
            if (mixpanel != null) {
                String eventNameStr;
                eventNameStr = eventName.eventName;
                mixpanel.track(eventNameStr, json);
            }

        }
    }

    @Override
    public final void setSessionCount(int count) {
        // Maps 1 to EMAIL, 2 to FACEBOOK, 3 to GOOGLE and any other count, including 0, to NONE;
        // for example 2 passes FACEBOOK to setLoginMethod.
        setLoginMethod(count != 1 ? (count != 2 ? (count != 3 ? Analytics.LoginMethod.NONE : Analytics.LoginMethod.GOOGLE) : Analytics.LoginMethod.FACEBOOK) : Analytics.LoginMethod.EMAIL);
    }

    @Override
    public final void addListener(Analytics.LoginMethod method) {
        // Reports a sign-up with the method name through the Analytics singleton and separately
        // logs a sign_up event carrying the same name.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.SIGN_UP_SUCCESS, "Method", method.methodName);
        final Bundle bundle = new Bundle();
        bundle.putString("method", method.methodName);
        AppConfigManager.getInstance().logEvent("sign_up", bundle);
    }

    @Override
    public final void removeListener(Analytics.LoginMethod method) {
        // Same shape as addListener but for a sign-in: SIGN_IN_SUCCESS through the singleton and a
        // login event.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.SIGN_IN_SUCCESS, "Method", method.methodName);
        final Bundle bundle = new Bundle();
        bundle.putString("method", method.methodName);
        AppConfigManager.getInstance().logEvent("login", bundle);
    }

    @Override
    public final void setUserId(long userId) {
        // Ids of zero or below are ignored. The id is applied to the client first, then to the
        // people profile (the library inlined this as the identity update and a queued message).
        if (mixpanel != null && userId > 0L) {
            String distinctId = Long.toString(userId);
            mixpanel.identify(distinctId);
            // The people profile is identified only while the user has not opted out of tracking.
            if (!mixpanel.hasOptedOutTracking()) {
                mixpanel.getPeople().identify(distinctId);
            }
        }
    }

    @Override
    public final void initialize(SharedPreferences prefs, Context context, long userId) {
        String country = prefs.getString("pref_key_country", "us");
        // Finds the current user's vintages that have a joined label scan, ordered by id with the
        // DESC suffix, and takes the result as the latest scanned vintage.
        QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        queryBuilder.join(UserVintageDao.Properties.Local_label_id, LabelScan.class).where(LabelScanDao.Properties.Id.isNotNull());
        queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id));
        Property[] orderProperties = new Property[]{UserVintageDao.Properties.Id};
        UserVintage lastVintage = (UserVintage) LogHelpers.queryWithArgs(queryBuilder, " DESC", orderProperties, 1);
        Date createdAt = lastVintage == null ? null : lastVintage.getCreated_at();
        // Whole days from that vintage's creation to now, for example 3 for one created three days
        // ago; null when there is no vintage or no creation date.
        Integer daysSinceScan = createdAt == null ? null : Integer.valueOf(DateUtils2.daysBetween(createdAt, new Date(), TimeUnit.DAYS));
        User user = UserUtils.currentUser();
        // Order count from the current user, 0 when there is no user or no stored count.
        int count = user != null && user.getPurchase_order_count() != null ? user.getPurchase_order_count().intValue() : 0;
        boolean lastOrderCallSuccessful = prefs.getBoolean("LAST_ORDER_CALL_SUCCESSFUL", false);
        long lastOrderCreatedAt = prefs.getLong("LAST_ORDER_CREATED_AT_IN_MILLIS", -1L);
        Long daysSinceLastOrder;
        // Fetches orders only for a signed-in user when no earlier fetch succeeded and no
        // last-order time is stored (-1); otherwise the day count comes from preferences.
        if (userId > 0L && !lastOrderCallSuccessful && lastOrderCreatedAt == -1L) {
            try {
                FirebaseCrashlytics.getInstance().log("setTrackingUserData");
                ApiClient.getInstance().getClass();
                Response response = ApiClient.getApi().getPurchaseOrders(userId, 0, 1).execute();
                if (response.isSuccessful()) {
                    // Marked successful as soon as the response is, even with an empty list, so
                    // later calls take the preferences path.
                    prefs.edit().putBoolean("LAST_ORDER_CALL_SUCCESSFUL", true).apply();

                    try {
                        ArrayList purchaseOrders = (ArrayList) response.body();
                        if (purchaseOrders != null && !purchaseOrders.isEmpty()) {
                            // Only the first returned order is used; its date is saved and the day
                            // count is then read back from preferences.
                            OrderHistoryHelper.saveLastOrderDate((PurchaseOrder) purchaseOrders.get(0));
                            daysSinceLastOrder = OrderHistoryHelper.daysSinceLastOrder(prefs);
                        } else {
                            daysSinceLastOrder = null;
                        }
                    } catch (Exception e) {
                        Log.e("b", "Exception", e);
                        daysSinceLastOrder = null;
                    }
                } else {
                    daysSinceLastOrder = null;
                }
            } catch (Exception e) {
                Log.e("b", "Exception", e);
                daysSinceLastOrder = null;
            }
        } else {
            daysSinceLastOrder = OrderHistoryHelper.daysSinceLastOrder(prefs);
        }

        int vintageCount = UserVintageUtils.countByUser(CoreApplication.getCurrentUserId());
        int reviewedUserVintagesCount = UserVintageQueries.countReviewedUserVintages();
        int wishlistedVintagesCount = UserVintageQueries.countWishlistedVintages();
        // Only the second element of the returned array is reported.
        int cellarCount = UserVintageQueries.countCellarAndWines(DatabaseHelper.getInstance().daoSession, CoreApplication.getCurrentUserId())[1];
        int wineProfCount = (int) DatabaseHelper.getUserWinePreferenceDao2().count();
        HashMap userProperties = new HashMap();
        // String.valueOf of a null Integer gives the text null, which is what is sent when no scan
        // exists.
        userProperties.put("days_since_last_scan", String.valueOf(daysSinceScan));
        userProperties.put("number_of_orders", String.valueOf(count));
        // Always the literal string null, and the same variable is reused below as the fallback
        // for days_since_last_order.
        String medianBottlePrice = "null";
        userProperties.put("median_bottle_price", medianBottlePrice);
        userProperties.put("number_of_vintages", String.valueOf(vintageCount));
        userProperties.put("number_of_ratings", String.valueOf(reviewedUserVintagesCount));
        userProperties.put("number_of_wish_wines", String.valueOf(wishlistedVintagesCount));
        userProperties.put("number_of_cellared_wines", String.valueOf(cellarCount));
        userProperties.put("number_of_wine_prefs", String.valueOf(wineProfCount));

        try {

            final DatabaseHelper helper = ViewFinder.find(context, RepositoryProvider.class).getRepository();

            // Sums the lengths of the entries directly inside api_cache, without descending into
            // subfolders. If the folder is missing, listFiles returns null, requireNonNull throws,
            // and both the cache and database sizes are left out.
            final File cacheDir = new File(context.getCacheDir(), "api_cache");
            long cacheSize = 0L;
            File[] files = Objects.requireNonNull(cacheDir.listFiles());

            for (File file : files) {
                cacheSize += file.length();
            }

            userProperties.put("cache_directory_size", String.valueOf(cacheSize));
            helper.getClass();
            // SQLite page count times page size gives the database file size in bytes, for example
            // 1000 pages of 4096 bytes is 4096000.
            Cursor cursor = DatabaseHelper.rawQuery("SELECT page_count * page_size as size FROM pragma_page_count(), pragma_page_size()", null);
            cursor.moveToFirst();
            int databaseSize = cursor.getInt(0);
            cursor.close();
            userProperties.put("database_size", String.valueOf(databaseSize));
        } catch (Exception ignore) {
        }

        userProperties.put("app language", LocaleProvider.getInstance().getLanguage());
        String daysSinceLastOrderValue = daysSinceLastOrder == null ? medianBottlePrice : String.valueOf(daysSinceLastOrder);
        userProperties.put("days_since_last_order", daysSinceLastOrderValue);
        boolean notificationsEnabled = PushNotificationHelper.arePushNotificationsEnabled(CoreApplication.instance);
        userProperties.put("Push notifications enabled", String.valueOf(notificationsEnabled));
        userProperties.put("Geolocation tracking enabled", String.valueOf(CoreApplication.instance.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED));
        Configuration config = CoreApplication.instance.getResources().getConfiguration();
        // Masks the night bits of uiMode (48) and compares with the night-yes value (32), so this
        // reflects the system's current dark mode.
        boolean darkModeStatus = (config.uiMode & 48) == 32;
        String darkModeValue = String.valueOf(darkModeStatus);
        userProperties.put("dark mode enabled", darkModeValue);
        // -1 follows the system setting, so the system value is kept
        switch (AppCompatDelegate.getDefaultNightMode()) {
            case -1:
                break;
            case 1:
                darkModeValue = String.valueOf(false);
                break;
            case 2:
                darkModeValue = String.valueOf(true);
                break;
            default:
                darkModeValue = "none";
                break;
        }

        userProperties.put("app dark mode enabled", darkModeValue);
        // Added only when the stored state resolves to a non-empty code.
        String stateCode = Address.getStateCode(prefs.getString("pref_key_state", null), CoreApplication.instance.getResources());
        if (!TextUtils.isEmpty(stateCode)) {
            userProperties.put("soltator_app_state", stateCode);
        }

        Map plusProperties = new HashMap();
        boolean plusMember = false;
        // Plus properties are built only for a signed-in user; otherwise no plus keys are sent.
        if (userId > 0L) {
            PlusSubscription plusSubscription = null;

            try {
                String subscriptionJson = prefs.getString("soltator_plus_subscription_plan", null);
                // Gson returns null for a missing preference and a parse failure is swallowed, so
                // both cases report soltator_plus_member as false.
                plusSubscription = new GsonBuilder().create().fromJson(subscriptionJson, PlusSubscription.class);
            } catch (Exception exception) {
                exception.getMessage();
            }

            if (plusSubscription != null) {
                if (plusSubscription.getActivatedAt() != null) {
                    plusProperties.put("soltator_plus_registration_date", plusSubscription.getActivatedAt().toString());
                }

                if (plusSubscription.getCancelledAt() != null) {
                    plusProperties.put("soltator_plus_deregistration_date", plusSubscription.getCancelledAt().toString());
                }

                plusMember = plusSubscription.isPlusSubscriberActive();
            }

            String plusMemberValue = Boolean.toString(plusMember);
            plusProperties.put("soltator_plus_member", plusMemberValue);
            if (settings != null) {
                settings.matches(plusMemberValue, "soltator_plus_member");
            }
        }

        // Plus values join the map last and are sent with the rest; HashMap iteration order is
        // unspecified, so properties are sent and logged in no fixed order.
        userProperties.putAll(plusProperties);

        for (Map.Entry entry : ((Set<Map.Entry>) userProperties.entrySet())) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            setUserProperty(key, value);
        }

        String email = prefs.getString("prefs_email", "");
        AppConfigManager instance = AppConfigManager.getInstance();
        // User id, email and country go only to AppConfigManager's analytics, and only when that
        // object is set.
        if (instance.analytics != null) {
            instance.analytics.setUserId(String.valueOf(userId));
            instance.analytics.setUserProperty("soltator_user_id", String.valueOf(userId));
            String target = "soltator_email";
            instance.analytics.setUserProperty(target, email);
            String countryKey = "soltator_app_country";
            instance.analytics.setUserProperty(countryKey, country);

            for (Map.Entry entry : ((Set<Map.Entry>) userProperties.entrySet())) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                instance.analytics.setUserProperty(key, value);
            }
        }

        // While the tracking preference is on, all properties are joined as key: value lines into
        // one log entry under FIREBASE_USER_PROPERTIES.
        boolean trackingEnabled = CoreApplication.instance.getPreferences().getBoolean("pref_is_tracking_enabled", false);
        if (trackingEnabled) {
            StringBuilder builder = new StringBuilder();

            for (Map.Entry entry : ((Set<Map.Entry>) userProperties.entrySet())) {
                builder.append((String) entry.getKey());
                builder.append(": ");
                builder.append((String) entry.getValue());
                builder.append("\n");
            }

            String[] params = {builder.toString()};
            synchronized (EventLogAdapter.class) {
                EventLogAdapter.events.add(new EventLogAdapter.TrackedEvent(Analytics.AnalyticsEvent.FIREBASE_USER_PROPERTIES, params));
            }
        }
    }

    @Override
    public final void setUserProperty(String key, String value) {
        // Passes the pair to two inherited methods; trackValue takes the value first and the key
        // second.
        setTag(key, value);
        trackValue(value, key);
    }

    @Override
    public final synchronized void setSuperProperty(String key, String value) {
        final Bundle bundle = new Bundle();
        bundle.putString("item_category", "Main KPIs");
        bundle.putString("label", value);
        bundle.putLong("value", 1L);
        AppConfigManager.getInstance().logEvent(key, bundle);
    }

    @Override
    public final synchronized void setScreenName(String screenName) {
        final Bundle bundle = new Bundle();
        bundle.putString("item_category", screenName);
        AppConfigManager.getInstance().logEvent("view_item", bundle);
    }

    @Override
    public final void setLastSync(long userId) {
        if (mixpanel != null && userId > 0L) {
            String alias = Long.toString(userId);
            if (!mixpanel.hasOptedOutTracking()) {
                String original = mixpanel.getDistinctId();
                // If the distinct id already equals the user id, for instance after setUserId,
                // only a warning is logged and nothing is sent or flushed.
                if (alias.equals(original)) {
                    MPLog.w("MixpanelAPI.API",
                            "Attempted to alias identical distinct_ids " + alias + ". Alias message will not be sent.");
                } else {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("alias", alias);
                        json.put("original", original);
                        mixpanel.track("$create_alias", json);
                    } catch (JSONException e) {
                        MPLog.e("MixpanelAPI.API", "Failed to alias", e);
                    }
                    mixpanel.flush();
                }
            }
        }

    }

    @Override
    public final void setMetric(double value, String key) {
        if (mixpanel != null) {
            // Adds value to the people property named by key, for example 1.5 raises a stored 2 to
            // 3.5.
            mixpanel.getPeople().increment(key, value);
        }

    }

    @Override
    public final void reset() {
        // Runs only when the client exists. The stored identity is cleared, the client gets a new
        // anonymous id, and what was queued is sent.
        if (mixpanel != null) {
            mixpanel.reset();
            mixpanel.flush();
        }
    }
}
