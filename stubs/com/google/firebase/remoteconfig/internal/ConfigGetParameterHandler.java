// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), not served here.
package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import org.json.JSONException;

/** Reads parameter values from the activated and default config caches. */
public class ConfigGetParameterHandler {
    public final ConfigCacheClient activatedConfigsCache;
    public final ConfigCacheClient defaultConfigsCache;

    public ConfigGetParameterHandler(ConfigCacheClient activatedConfigsCache, ConfigCacheClient defaultConfigsCache) {
        this.activatedConfigsCache = activatedConfigsCache;
        this.defaultConfigsCache = defaultConfigsCache;
    }

    /** The value of key in the cache, or null when the cache is empty or lacks the key. */
    public static String getStringFromCache(ConfigCacheClient cacheClient, String key) {
        ConfigContainer container = getConfigsFromCache(cacheClient);
        if (container == null) {
            return null;
        }
        try {
            return container.getConfigs().getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public static ConfigContainer getConfigsFromCache(ConfigCacheClient cacheClient) {
        return cacheClient.getBlocking();
    }

    public static void logParameterValueDoesNotExist(String key, String valueType) {
        Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", valueType, key));
    }

    /** Tells that an activated value was read; there are no personalization listeners to call. */
    public void callListeners(String key, ConfigContainer container) {
        if (container == null) {
            return;
        }
        Log.v("FirebaseRemoteConfig", "Read activated value of '" + key + "' fetched " + container.getFetchTime());
    }
}
