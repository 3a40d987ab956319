/*
 * Gives the Android keystore loaded; load(null) must run before any entry is read.
 */
package keystore;

import java.security.KeyStore;

/** Opens the Android keystore. */
public final class KeyStoreLoader {

    public static KeyStore load() throws Exception {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        return store;
    }
}
