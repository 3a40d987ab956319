// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), not served here.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import org.json.JSONObject;

import java.util.Date;

/**
 * Remote config with fetched, activated and default caches. No config backend is reached: a fetch gets an
 * empty template, so activated configs hold no values and every read falls back to the defaults, as with a
 * project that has no remote values.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient defaultConfigsCache = new ConfigCacheClient();
    public final ConfigGetParameterHandler getHandler = new ConfigGetParameterHandler(activatedConfigsCache, defaultConfigsCache);

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Fetches the configs unless the last fetch is younger than minimumFetchIntervalInSeconds. With no
     * backend the answer is always an empty template: the defaults stay in force.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        Date now = new Date();
        ConfigContainer last = fetchedConfigsCache.getBlocking();
        if (last == null || now.getTime() - last.getFetchTime().getTime() >= minimumFetchIntervalInSeconds * 1000L) {
            fetchedConfigsCache.put(new ConfigContainer(new JSONObject(), now));
        }
        return Tasks.forResult(null);
    }

    /** Makes the last fetched configs the active ones; true when they replaced older ones. */
    public Task<Boolean> activate() {
        ConfigContainer fetched = fetchedConfigsCache.getBlocking();
        ConfigContainer active = activatedConfigsCache.getBlocking();
        if (fetched == null || (active != null && !fetched.getFetchTime().after(active.getFetchTime()))) {
            return Tasks.forResult(false);
        }
        activatedConfigsCache.put(fetched);
        return Tasks.forResult(true);
    }
}
