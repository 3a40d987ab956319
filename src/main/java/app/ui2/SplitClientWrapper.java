/*
 * Holds a map of user attributes and a Split client that evaluates treatments against it.
 * logSettingsEvent fills the attributes, builds the SDK configuration and key, and creates the
 * factory. initialize then stores the client and manager and starts a readiness trace. getString,
 * getRaw and getPairs dereference the client without a check, so they need that setup to have
 * succeeded first. matches and logEvent quietly do nothing before then. Each treatment read
 * through the client is also reported to the tracker as a user property.
 */
package app.ui2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import analytics.Analytics;
import app.analytics.TrackerProvider;
import app.checkout.ComponentRegistrar;
import app.discover.DiscoverEntryHolder;
import app.util.ViewFinder;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.soltator.CoreApplication;

import io.split.android.client.dtos.Split;

import com.google.android.datatransport.runtime.logging.Logging;

import io.split.android.client.SplitClient;
import io.split.android.client.SplitClientConfig;
import io.split.android.client.SplitFactoryBuilder;
import io.split.android.client.SplitFactory;
import io.split.android.client.SplitManager;
import io.split.android.client.SplitResult;

import io.split.android.client.api.Key;

import on.UserAnalysis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Wraps the Split client: keeps the user attributes and reads treatments through
 * getString(String), getRaw(String) and matches(Object, String).
 * The attributes and the client are set up in updateUser(...).
 */

public final class SplitClientWrapper implements ExperimentSettings {

    /**
     * Null until initialize runs, and stays null if factory creation throws.
     */
    public SplitClient client;
    public SplitManager manager;

    public static SplitClientWrapper instance;

    /**
     * The attributes are passed again on every treatment call, so changes made after initialize
     * still affect later evaluations. Nothing clears the map, so values from earlier setups
     * persist.
     */
    public final HashMap attributes = new HashMap();
    /**
     * getString checks this override store before asking the client.
     */
    public final TweaksOverrideStore cache;

    public SplitClientWrapper(TweaksOverrideStore tweaksOverrideStore) {
        cache = tweaksOverrideStore;
    }

    // Reports the treatment received for an experiment to the tracker
    public static void logExperiment(String name, String treatment) {
        // For discover_section, the property name becomes "Experiment: discover_section", and its
        // value is the treatment.
        String experimentString = "Experiment: " + name;
        ((TrackerProvider) ViewFinder.get(CoreApplication.instance, TrackerProvider.class)).getTracker()
                .setUserProperty(experimentString, treatment);
    }

    /**
     * Anonymous users are keyed by their device id, others by their user id.
     */
    public static Key buildKey(long userId, String deviceId, boolean anonymous) {
        // The anonymous flag picks the key source. For example, user id 42 gives the key "42".
        if (anonymous) {
            return new Key(ComponentRegistrar.concat("android_", deviceId));
        }
        return new Key(Long.toString(userId));
    }

    /**
     * Checks if the current client's attributes match the value supplied for a given attribute name.
     *
     * @param value     an attribute value that you would like to check for
     * @param attribute the name of the attribute
     * @return whether the attribute has the matching specified value
     */
    @Override
    public final boolean matches(Object value, String attribute) {

        // Writes the value into the local map and onto the client, and returns the client's
        // setAttribute result. Without a client, nothing is stored and the result is false.
        boolean result = false;

        if (client != null) {
            attributes.put(attribute, value);
            result = client.setAttribute(attribute, value);
        }

        return result;
    }

    /**
     * @param event      the implicit event to log
     * @param properties the properties to save the implicit event with. <b>NOTE</b>: property and
     *                   property value need to be pairs; a trailing property without a value is ignored
     */
    @Override
    public final synchronized void logEvent(Analytics.AnalyticsEvent event, Serializable... properties) {
        Map<String, Object> propertyMap = new HashMap<String, Object>();
        propertyMap.put("platform", "android");

        if (properties != null) {
            // Reads the varargs as key/value pairs. Keys go through String.valueOf, and values
            // through toString unless null. For example, ("Type", "Red", "Count") adds only
            // Type=Red next to platform=android.
            for (int i = 0; i < properties.length; i = i + 2) {
                try {
                    if ((i + 1) < properties.length) {
                        propertyMap.put(String.valueOf(properties[i]), properties[i + 1] != null ? properties[i + 1].toString() : null);
                    }
                } catch (IllegalArgumentException iae) {
                }
            }
        }

        if (client != null) {
            // An event name such as "Banner Shown - Home" becomes "banner shown-home" and then
            // "banner_shown-home". The lowercasing uses the default locale.
            String eventName = event.eventName.toLowerCase().replace(" - ", "-").replace(" ", "_");
            client.track(eventName, propertyMap);
        }
    }

    /**
     * Stores the country attribute unless the given value is empty.
     *
     * @param attributeName the country code
     */
    @Override
    public final void remove(String attributeName) {
        // A null or empty value keeps whatever country value is already stored.
        if (!TextUtils.isEmpty(attributeName)) {
            attributes.put("soltator_app_country", attributeName);
        }
    }

    /**
     * Stores the state attribute.
     *
     * @param country the state value
     */
    @Override
    public final void put(String country) {
        attributes.put("soltator_app_state", country);
    }

    @Override
    public final Pair getPairs() {
        // Logs the treatment before parsing the config JSON, so the exposure is reported even when
        // parsing fails and null is returned.
        SplitResult retrievedTreatment = client.getTreatmentWithConfig("discover_section", attributes);

        String treatment = retrievedTreatment.treatment();
        try {
            logExperiment("discover_section", treatment);
            return Pair.create(treatment, new Gson().fromJson(retrievedTreatment.config(), DiscoverEntryHolder.TreatmentsConfig.class));

        } catch (JsonSyntaxException jse) {
            jse.getMessage();
            return null;
        }
    }

    @Override
    public final synchronized void logSettingsEvent(Context context, long userId, String deviceId, boolean anonymous, UserAnalysis analysis, String countryCode, String languageCountryCode, Long daysSinceLastOrder, int numberOfCellaredWines, Integer daysSinceLastScan, Float medianBottlePrice, int numberOfWinePrefs, Long registeredAt, Set subscribedLists, boolean trackExposures, boolean plusMember) {
        // The traffic type "anonymous" or "user" matches the kind of key that buildKey produces
        // from the same flag.
        String keyType = anonymous ? "anonymous" : "user";

        SplitClientConfig.Builder buildConfig = SplitClientConfig.builder();
        buildConfig.connectionTimeout(30);
        buildConfig.readTimeout(30);
        buildConfig.streamingEnabled(true);
        buildConfig.trafficType(keyType);
        buildConfig.featuresRefreshRate(300);

        attributes.put("platform", "android");
        attributes.put("Unverified user", trackExposures);
        // The country and state come from countryCode and languageCountryCode through the remove
        // and put overrides.
        addUserCounts(analysis);
        remove(countryCode);
        put(languageCountryCode);
        // Optional values are only added when present, so a null keeps any value left by an
        // earlier call.
        if (daysSinceLastOrder != null) {
            attributes.put("days_since_last_order", daysSinceLastOrder);
        }
        attributes.put("number_of_cellared_wines", numberOfCellaredWines);
        if (daysSinceLastScan != null) {
            attributes.put("days_since_last_scan", daysSinceLastScan);
        }
        attributes.put("median_bottle_price", medianBottlePrice);
        attributes.put("number_of_wine_prefs", numberOfWinePrefs);
        // For example, a registration 36 hours ago gives 1 day, because toDays truncates.
        if (registeredAt != null && registeredAt > 0) {
            attributes.put("registered_at", registeredAt);
            // Stored only for positive timestamps. The value is the whole days elapsed since
            // registeredAt, in milliseconds.
            attributes.put("days_since_registration_date", TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - registeredAt));
        }
        addDeviceAttributes();
        attributes.put("app_version", "2023.4.2");
        // The segments attribute takes the subscribed list set as given, which may be null.
        attributes.put("segments", subscribedLists);
        attributes.put("soltator_plus_member", Boolean.toString(plusMember));
        // The early beta flag depends on the current UTC week at the moment of the call.
        addEarlyBetaFlag();

        SplitClientConfig splitClientConfig = buildConfig.build();
        // Any exception from key or factory creation is logged and swallowed, so the previous
        // client, if any, stays in use.
        try {
            Key key = buildKey(userId, deviceId, anonymous);
            key.toString();
            // The SDK key comes from a string resource and is combined with the key and
            // configuration built above.
            SplitFactory splitResult = SplitFactoryBuilder.build(context.getString(soltator.web.app.R.string.split_sdk_key), key, splitClientConfig, context);
            initialize(splitResult);
        } catch (Exception e) {
            Log.e("x3", "Exception", e);
        }
    }

    @Override
    public final String getString(String key) {
        // An override short-circuits the client and skips the tracker report. Without an override,
        // the client must already exist.
        String override = (String) cache.getOverrides().get(key);
        String treatment;
        if (override == null) {
            treatment = client.getTreatment(key, attributes);
            logExperiment(key, treatment);
        } else {
            treatment = override;
        }
        return treatment;
    }

    @Override
    public final ArrayList getList() {
        // Returns null when no manager exists yet. Otherwise it returns a list that is empty when
        // the manager reports no names or throws.
        ArrayList splitNames = null;
        if (manager != null) {

            splitNames = new ArrayList<>();

            try {
                // A destroyed manager reports no names.
                java.util.List<String> names = manager.splitNames();
                if (names != null && names.size() > 0) {
                    splitNames.addAll(names);
                }
            } catch (Exception e) {
                Log.e("x3", "Error getting split names: " + e.getLocalizedMessage());
            }
        }
        return splitNames;
    }

    @Override
    public final String getRaw(String key) {
        // Unlike getString, this ignores the override store and always asks the client.
        String treatment = client.getTreatment(key, attributes);
        logExperiment(key, treatment);
        return treatment;
    }

    public final void addDeviceAttributes() {
        // "2023.4.2" becomes "202342".
        attributes.put("android_app_version", "2023.4.2".replace(".", ""));
        attributes.put("os_version", Build.VERSION.SDK_INT);
        attributes.put("device_model", Build.MODEL);
    }

    // A user counts as early beta when last week's number equals the minor part of the app version
    public final void addEarlyBetaFlag() {
        try {
            // Week numbers follow the Danish locale's week rules, computed in UTC.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("da", "DK"));
            int currentWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
            int openWeek = currentWeekOfYear - 1;
            String appVersion = "2023.4.2";
            String[] versionNumbers = appVersion.split("\\.");
            // The middle version number is 4 here, so the flag is true only while the current week
            // is 5. In week 1, openWeek is 0 and the flag is false. A failure leaves the attribute
            // unchanged.
            boolean early = openWeek == Integer.parseInt(versionNumbers[1]);
            attributes.put("early_beta_user", early);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * A null analysis adds nothing. A null order count becomes 0 only when no earlier value
     * exists, so a known count is not reset.
     */
    public final void addUserCounts(UserAnalysis analysis) {
        if (analysis != null) {
            attributes.put("number_of_ratings", analysis.getNumberOfRatings());
            attributes.put("number_of_reviews", analysis.getNumberOfReviews());
            attributes.put("number_of_wish_wines", analysis.getNumberOfWishWines());
            attributes.put("number_of_vintages", analysis.getNumberOfVintages());
            if (analysis.getNumberOfOrders() != null) {
                attributes.put("number_of_orders", analysis.getNumberOfOrders());
            } else {
                if (!attributes.containsKey("number_of_orders")) {
                    attributes.put("number_of_orders", 0);
                }
            }
        }
    }

    /**
     * The attribute map is handed to the client at creation. The trace started here is stopped by
     * SplitReadyCallback once the SDK reports SDK_READY. The manager is set last, so getList
     * returns null until then.
     */
    public final void initialize(SplitFactory result) {
        client = result.client();
        client.setAttributes(attributes);

        Trace trace = Trace.create("split_sdk_ready");
        trace.start();
        long startTime = System.currentTimeMillis();
        client.on(io.split.android.client.events.SplitEvent.SDK_READY, new SplitReadyCallback(startTime, trace));

        manager = result.manager();
    }

}
