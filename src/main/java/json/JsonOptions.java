package json;

/**
 * How a JSON text is written: DEFAULT leaves out null values and writes compactly.
 */
public final class JsonOptions {

    public static final JsonOptions DEFAULT = new JsonOptions(false);

    public final boolean serializeNulls;

    public JsonOptions(boolean serializeNulls) {
        this.serializeNulls = serializeNulls;
    }
}
