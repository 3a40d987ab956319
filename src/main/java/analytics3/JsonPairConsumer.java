/*
 * Copies each key/value pair it receives into the wrapped JSONObject, replacing an existing key; a
 * JSONException, such as for a null key, is logged and the pair skipped.
 */
package analytics3;

import android.util.Log;

import java.util.function.BiConsumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPairConsumer implements BiConsumer<String, String> {
    public final JSONObject json;

    public JsonPairConsumer(JSONObject json) {
        this.json = json;
    }

    @Override
    public final void accept(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.e("b", "JSONException", e);
        }
    }
}
