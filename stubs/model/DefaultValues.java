// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package model;

import java.util.Collections;
import java.util.Map;

/** The default values of a quick action's fields, by field name (a value may be null). */
public final class DefaultValues {
    private final Map<String, String> defaultValues;

    public DefaultValues(Map<String, String> defaultValues) {
        this.defaultValues = Collections.unmodifiableMap(defaultValues);
    }

    public Map<String, String> getDefaultValues() {
        return defaultValues;
    }
}
