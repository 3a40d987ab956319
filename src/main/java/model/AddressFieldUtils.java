package model;

import com.soltator.jsonModels.address.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helpers on address format fields that offer a list of choices (a state list, for example).
 */
public final class AddressFieldUtils {
    private AddressFieldUtils() {
    }

    /**
     * The keys of the field's list entries that filters allows, in the list's order (each entry
     * maps its key, e.g. a state code, to its display name). A field without a list, or no
     * filters, gives an empty list.
     */
    public static List<String> getMatchingValues(Field field, List<String> filters) {
        List<String> matching = new ArrayList<>();
        if (field == null || field.list == null || field.list.entries == null || filters == null) {
            return matching;
        }
        for (HashMap<String, String> entry : field.list.entries) {
            if (entry == null || entry.isEmpty()) {
                continue;
            }
            String key = entry.keySet().iterator().next();
            if (filters.contains(key)) {
                matching.add(key);
            }
        }
        return matching;
    }
}
