/*
 * withString and create only forward to createBundle, so all three give the same one-entry bundle.
 */
package bundles;

import android.os.Bundle;

/**
 * Builds argument bundles that carry a single string.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    public static Bundle createBundle(String key, String value) {
        // Capacity 1 sizes the map for the single entry.
        Bundle bundle = new Bundle(1);
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle withString(String key, String value) {
        return createBundle(key, value);
    }

    public static Bundle create(String key, String value) {
        return createBundle(key, value);
    }
}
