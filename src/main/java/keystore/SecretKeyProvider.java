package keystore;

import java.security.KeyStore;

import javax.crypto.SecretKey;

/** Reads secret keys from the Android keystore, or tells that an alias holds a wrapping key pair instead. */
public final class SecretKeyProvider {
    public final KeyStoreLoader loader;
    public final KeyWrapper wrapper;

    public SecretKeyProvider(KeyStoreLoader loader, KeyWrapper wrapper) {
        this.loader = loader;
        this.wrapper = wrapper;
    }

    public SecretKey getSecretKey(String alias, KeyStore store) throws Exception {
        return (SecretKey) store.getKey(alias, null);
    }

    /** True when the alias holds an RSA pair, so the secret key is the wrapped one kept in preferences. */
    public boolean needsWrappedKey(String alias, KeyStore store) throws Exception {
        return store.entryInstanceOf(alias, KeyStore.PrivateKeyEntry.class);
    }
}
