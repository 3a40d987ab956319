package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;
import java.util.UUID;

/**
 * An id for this installation: made at random the first time and kept in private preferences, so
 * it stays the same until the app's data is cleared.
 */
public final class SecureIdProvider {

    static final String PREFERENCES = "com.salesforce.android.device";
    static final String KEY = "secure_id";

    public final String id;

    SecureIdProvider(String id) {
        this.id = id;
    }

    public static final class Builder {
        public Context context;

        public SecureIdProvider build() {
            Objects.requireNonNull(context);
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String id = preferences.getString(KEY, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString(KEY, id).apply();
            }
            return new SecureIdProvider(id);
        }
    }
}
