/*
 * Resolves configuration values by checking local overrides from the TweaksOverrideStore first,
 * then the Firebase Remote Config activated cache, then its default cache. It also starts a Remote
 * Config fetch wrapped in a performance trace, and forwards analytics events with normalised
 * names. The deprecated shared instance is built once from providers looked up through ViewFinder
 * on CoreApplication.instance. Getters read Firebase state each time they are called, so values
 * change only when the activated cache changes.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appindexing.Action;
import com.google.firebase.perf.metrics.Trace;
import com.soltator.CoreApplication;

import java.util.Map;

import org.json.JSONException;

import app.analytics.AnalyticsTracker;
import app.analytics.PreferencesProvider;
import app.analytics.TrackerProvider;
import app.market.api.DataProvider;
import app.util.ViewFinder;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class AppConfigManager {

    /**
     * Shared instance created by {@link #getInstance()}.
     */
    public static AppConfigManager instance;

    public AnalyticsTracker configStore;

    /**
     * Local overrides, checked before remote config values.
     */
    public TweaksOverrideStore cache;

    public SharedPreferences preferences;

    public AppConfigManager() {
    }

    /**
     * Stores the dependencies as given. getLong dereferences cache without a check, so it needs a
     * non-null store, while getString tolerates null.
     */
    public AppConfigManager(AnalyticsTracker analyticsTracker, TweaksOverrideStore cache, SharedPreferences preferences) {
        configStore = analyticsTracker;
        this.cache = cache;
        this.preferences = preferences;
    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    @Deprecated
    public synchronized static AppConfigManager getInstance() {
        // The synchronized static method lets concurrent first callers create only one instance.
        // CoreApplication.instance and all three providers must already be available.
        if (instance == null) {
            AnalyticsTracker analyticsTracker = ((TrackerProvider) ViewFinder.get(CoreApplication.instance, TrackerProvider.class)).getTracker();
            TweaksOverrideStore effectiveStash = ((DataProvider) ViewFinder.get(CoreApplication.instance, DataProvider.class)).source();
            SharedPreferences prefs = ((PreferencesProvider) ViewFinder.get(CoreApplication.instance, PreferencesProvider.class)).getPreferences();
            instance = new AppConfigManager(analyticsTracker, effectiveStash, prefs);
        }
        return instance;
    }

    public Action indexAction;

    public FirebaseAnalytics analytics;

    /**
     * Tries the activated store first and then the default store. Only a hit in the activated
     * store is reported through callListeners. If both stores miss, the key is logged and an
     * empty string is returned, never null.
     */
    public static String getRemoteConfigString(String key) {
        ConfigGetParameterHandler configStorage;
        // Both caches are read directly. The order sets precedence: an activated value beats a
        // default, and only an activated hit notifies listeners.
        configStorage = FirebaseRemoteConfig.getInstance().getHandler;
        String value = null;
        ConfigCacheClient configFileStore = configStorage.activatedConfigsCache;
        String value1 = ConfigGetParameterHandler.getStringFromCache(configFileStore, key);
        if (value1 != null) {
            // Listeners receive the whole activated snapshot, which is read from the cache a
            // second time, together with the key that was found.
            configStorage.callListeners(key, ConfigGetParameterHandler.getConfigsFromCache(configFileStore));
            value = value1;
        } else {
            ConfigCacheClient configFileStore2 = configStorage.defaultConfigsCache;
            String value2 = ConfigGetParameterHandler.getStringFromCache(configFileStore2, key);
            if (value2 != null) {
                value = value2;
            } else {
                ConfigGetParameterHandler.logParameterValueDoesNotExist(key, "String");
                // A key missing from both caches yields "", not null, so callers cannot tell a
                // missing key from a value that is empty on purpose.
                value = "";
            }
        }
        return value;
    }


    /**
     * Synchronized on the instance, so overlapping calls each start their own trace and fetch one
     * after another.
     */
    public final synchronized void fetchRemoteConfig(final Context appCtx) {

        // The trace is started here and handed, with this manager and the context, to the
        // completion listener.
        final Trace traceRemoteFetch = Trace.create("fetch_firebase_remote_config");

        traceRemoteFetch.start();

        // Fetched values older than 3600 seconds are fetched again.
        Task updateFuture = FirebaseRemoteConfig.getInstance().fetch(3600L);

        // Report to the listener once the fetch task completes.
        if (updateFuture != null) {
            // When fetch returns null, no listener is attached and the started trace is never
            // handed on.
            updateFuture.addOnCompleteListener(new TraceStopListener(this, traceRemoteFetch, appCtx));
        }
    }

    /**
     * Returns the override parsed as a long if it parses. Otherwise it returns the activated
     * remote value, then the default, then 0. For example, an override "abc" is removed from the
     * store, and the remote value such as 30 is returned.
     */
    public final long getLong(String key) {
        TweaksOverrideStore source = cache;
        String value = source.getOverrides().get(key);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException nfe) {
                // The map is read again, the bad key is removed and the map is saved, so the same
                // unparsable override is not tried on later calls.
                Map<String, String> overrides = source.getOverrides();
                overrides.remove(key);
                source.saveOverrides(overrides);
            }
        }
        Long remote;
        ConfigGetParameterHandler configStorage = FirebaseRemoteConfig.getInstance().getHandler;
        ConfigCacheClient configFileStore = configStorage.activatedConfigsCache;
        ConfigContainer activatedSnapshot = ConfigGetParameterHandler.getConfigsFromCache(configFileStore);
        if (activatedSnapshot != null) {
            try {
                // A missing key or a value that cannot be read as a number throws JSONException,
                // which counts as a miss and falls through to the default cache.
                remote = activatedSnapshot.getConfigs().getLong(key);
            } catch (JSONException e) {
                remote = null;
            }
        } else {
            remote = null;
        }
        Long remote1 = null;
        if (remote != null) {
            remote1 = remote;
            // Listeners are told only about activated hits, which matches getRemoteConfigString.
            configStorage.callListeners(key, ConfigGetParameterHandler.getConfigsFromCache(configFileStore));
        } else {
            ConfigCacheClient configFileStore2 = configStorage.defaultConfigsCache;
            ConfigContainer defaultSnapshot = ConfigGetParameterHandler.getConfigsFromCache(configFileStore2);
            if (defaultSnapshot != null) {
                try {
                    remote = defaultSnapshot.getConfigs().getLong(key);
                } catch (JSONException e) {
                    remote = null;
                }
            }
            if (remote != null) {
                remote1 = remote;
            } else {
                // A key missing everywhere is logged and gives 0, which looks the same to callers
                // as a stored 0.
                ConfigGetParameterHandler.logParameterValueDoesNotExist(key, "Long");
                long value1 = 0;
                remote1 = Long.valueOf(value1);
            }
        }
        return remote1.longValue();
    }


    /**
     * Never returns null. A non-null override wins, even an empty one, and otherwise the remote
     * lookup returns a value or "".
     */
    public final String getString(String key) {
        if (cache != null) {
            String value = cache.getOverrides().get(key);
            if (value != null) {
                return value;
            }
        }
        return getRemoteConfigString(key);
    }


    /**
     * Does nothing unless analytics is set, and values must be non-null when it is. Each value is
     * copied with getString, so any value that is not a String arrives as null.
     */
    public final void logEvent(String eventName, Bundle values) {
        if (analytics != null) {
            Bundle renamedValues = new Bundle();
            for (String key : values.keySet()) {
                renamedValues.putString(key.replace(" - ", "__").replace(' ', '_'), values.getString(key));
            }
            // " - " is replaced before single spaces. "Cart - Add item" becomes "Cart__Add_item";
            // in the other order it would become "Cart_-_Add_item".
            analytics.logEvent(eventName.replace(" - ", "__").replace(' ', '_'), renamedValues);
        }
    }
}
