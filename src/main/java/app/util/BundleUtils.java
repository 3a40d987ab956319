package app.util;

import android.os.Bundle;

/** Small bundles for fragment arguments. */
public final class BundleUtils {

    private BundleUtils() {
    }

    /** A bundle holding {@code value} under {@code key}. */
    public static Bundle withString(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
