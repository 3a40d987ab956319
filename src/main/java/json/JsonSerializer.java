package json;

import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * Writes maps of JSON values (strings, numbers, booleans, lists, maps) as JSON text.
 */
public final class JsonSerializer {

    private JsonSerializer() {
    }

    public static String toJson(Map<?, ?> map, JsonOptions options) {
        GsonBuilder builder = new GsonBuilder().disableHtmlEscaping();
        if (options.serializeNulls) {
            builder.serializeNulls();
        }
        return builder.create().toJson(map);
    }
}
