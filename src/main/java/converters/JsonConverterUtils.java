package converters;

import com.google.gson.Gson;

/** The JSON mapping that the converters of entity columns share. */
public final class JsonConverterUtils {

    public static final Gson gson = new Gson();

    private JsonConverterUtils() {
    }

    public static String toJson(Object value) {
        return gson.toJson(value);
    }
}
