/*
 * Copies a default-values response, read as a map, into DefaultValues with each value as text,
 * leaving out the "attributes" entry.
 */
package interceptor;

import java.util.HashMap;
import java.util.Map;

import core.functional.Function2;
import model.DefaultValues;
import response.DefaultValuesResponse;

public final class DefaultValuesMapper implements Function2 {

    @Override
    public final Object apply(Object o) {
        DefaultValuesResponse response = (DefaultValuesResponse) o;
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : response.entrySet()) {
            // "attributes" describes the record itself and is no field.
            if ("attributes".equals(entry.getKey())) {
                continue;
            }
            Object value = entry.getValue();
            // A null value keeps its key with a null value; others use String.valueOf.
            values.put(entry.getKey(), value == null ? null : String.valueOf(value));
        }
        return new DefaultValues(values);
    }
}
