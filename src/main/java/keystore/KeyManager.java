/*
 * Builds the key provider: one KeyStoreLoader shared by a KeyWrapper, which keeps wrapped keys in
 * preferences, and a SecretKeyProvider.
 */
package keystore;

import android.content.Context;

/** The keys of the encrypted databases of this app. */
public final class KeyManager {

    static final String PREFERENCES = "com.salesforce.android.keystore";

    public final SecretKeyProvider keyProvider;

    public KeyManager(Context context) {
        KeyStoreLoader loader = new KeyStoreLoader();
        // MODE_PRIVATE keeps the wrapped keys' preferences file readable by this app only.
        KeyWrapper wrapper = new KeyWrapper(context, loader, context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE));
        keyProvider = new SecretKeyProvider(loader, wrapper);
    }
}
