package app.analytics;

import com.google.gson.Gson;

/**
 * The shared Gson instance.
 */
public final class JsonUtils {
    public static final Gson gson = new Gson();

    private JsonUtils() {
    }
}
