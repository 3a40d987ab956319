// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), not served here.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

/**
 * Remote config with fetched, activated and default caches. No config backend is reached: a fetch reads the
 * template from {@link #CONSOLE}, the file in this folder that stands for the project's console (its keys and
 * values as one JSON object); without it the template is empty, and every read falls back to the defaults, as
 * with a project that has no remote values.
 */
public class FirebaseRemoteConfig {
    /** The console's values, read by each fetch (a path from the project's folder, where the app's start runs). */
    public static final String CONSOLE = "stubs/com/google/firebase/remoteconfig/console.json";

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
     * Fetches the configs unless the last fetch is younger than minimumFetchIntervalInSeconds: the console
     * file's values, or an empty template when there is no such file.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        Date now = new Date();
        ConfigContainer last = fetchedConfigsCache.getBlocking();
        if (last == null || now.getTime() - last.getFetchTime().getTime() >= minimumFetchIntervalInSeconds * 1000L) {
            JSONObject template = new JSONObject();
            try {
                File console = new File(CONSOLE);
                if (console.isFile()) {
                    template = new JSONObject(new String(Files.readAllBytes(console.toPath()), StandardCharsets.UTF_8));
                }
            } catch (IOException | JSONException e) {
                return Tasks.forException(e);
            }
            fetchedConfigsCache.put(new ConfigContainer(template, now));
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
