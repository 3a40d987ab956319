/*
 * Keeps a map of string overrides as one JSON string under the "tweaks override" key in the given
 * SharedPreferences.
 */
package app.ui2;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class TweaksOverrideStore {
    /**
     * The TypeToken keeps the HashMap<String, String> type, which erasure would otherwise lose, so
     * Gson rebuilds the map with string values.
     */
    public static final Type MAP_TYPE = new TypeToken<HashMap<String, String>>() {
    }.getType();
    public final SharedPreferences prefs;
    public final Gson gson = new GsonBuilder().create();

    public TweaksOverrideStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * A missing key yields a new empty map. Each call deserializes a fresh map, so changes persist
     * only when passed to saveOverrides.
     */
    public final Map<String, String> getOverrides() {
        String json = prefs.getString("tweaks override", null);
        if (json == null) {
            return new HashMap<>();
        } else {
            return gson.fromJson(json, MAP_TYPE);
        }
    }

    public final void saveOverrides(Map<String, String> map) {
        // apply() writes in the background, and the whole map replaces the previous JSON.
        prefs.edit().putString("tweaks override", gson.toJson(map)).apply();
    }
}
