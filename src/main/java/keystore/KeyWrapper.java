package keystore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where wrapped keys live: an RSA pair in the Android keystore wraps a key that is kept, Base64
 * encoded, in these preferences.
 */
public final class KeyWrapper {
    public final Context context;
    public final KeyStoreLoader loader;
    public final SharedPreferences preferences;

    public KeyWrapper(Context context, KeyStoreLoader loader, SharedPreferences preferences) {
        this.context = context;
        this.loader = loader;
        this.preferences = preferences;
    }
}
