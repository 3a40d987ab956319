/*
 * Ties a DatabaseOpenHelper to a password derived from the Android keystore. The Builder fills in
 * defaults and computes two names: the full name, which is the HMAC input, and a hash of it that
 * serves as file name, keystore alias and preference key. getDatabase opens a writable connection
 * with derivePassword's result. On SQLException it rebuilds the helper from the shared helper
 * builder with the migration hook and tries once more. derivePassword finds or creates a keystore
 * key, or an RSA-wrapped key kept in preferences, and HMACs the full name with it.
 */
package app.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import app.device.SecureIdProvider;

import hashing.Hashing;

import hooks.DatabaseHook;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

import keystore.KeyManager;
import keystore.KeyStoreLoader;
import keystore.KeyWrapper;
import keystore.SecretKeyProvider;

import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

public final class EncryptedDatabase implements DatabaseOpenHelper.OpenListener {

    public static final ServiceLogger log = ServiceLogging.getLogger(EncryptedDatabase.class);
    public final DatabaseOpenHelper helper;
    public final DatabaseOpenHelper.Builder helperBuilder;
    /**
     * Holds the builder's fullName, which is the HMAC input for the password, so changing the name
     * or prefix changes the password.
     */
    public final String seed;
    public final KeyManager keyManager;
    /**
     * Holds the builder's hashed fileName. It is also the database file name and the preference
     * key that DatabaseOpenHelper.onCreate sets to 0.
     */
    public final String keyAlias;
    public final SharedPreferences preferences;
    public final SQLiteDatabaseHook hook;

    public EncryptedDatabase(Builder b) {
        helper = b.helper;
        helperBuilder = b.helperBuilder;
        keyManager = b.keyManager;
        preferences = b.preferences;
        seed = b.fullName;
        keyAlias = b.fileName;
        hook = b.hook;
        /* Register for the helper's create event. */
        helper.listener = this;
    }

    /**
     * Opens a writable database connection, retrying with the migration hook on failure.
     *
     * @return SQLiteDatabase.
     * */
    public SQLiteDatabase getDatabase() {
        try {
            // The password is derived again on every call, so the keystore state at call time
            // decides which password is used.
            return helper.getWritableDatabase(derivePassword());
        } catch (SQLException ex) {
            log.log(3, "Encountered an exception when getting database. Attempting db migration");
            /* Builder still holds the original configuration; retry with the hook. */
            DatabaseOpenHelper.Builder builder = helperBuilder;
            // Writing the hook into the shared helperBuilder leaves it set for any later helper
            // built from that builder.
            builder.hook = hook;
            Objects.requireNonNull(builder.context);
            Objects.requireNonNull(builder.callbacks);
            Objects.requireNonNull(builder.name);
            // The retry helper is never stored and its listener is never set, so its onCreate
            // skips the preference write. Every call that fails the first open repeats this
            // rebuild, and a second SQLException reaches the caller.
            return new DatabaseOpenHelper(builder).getWritableDatabase(derivePassword());
        }
    }

    /**
     * Derives the database password as an HMAC of the seed, keyed from the Android keystore.
     * Falls back to the seed itself when the keystore fails.
     *
     * @return String keyed off known value.
     * */
    public String derivePassword() {
        String seed = this.seed;
        try {
            String alias = keyAlias;
            SecretKeyProvider provider = keyManager.keyProvider;
            Objects.requireNonNull(provider.loader);
            KeyStore store = KeyStoreLoader.load();
            SecretKey key;
            // There are three cases: with no entry under the alias an HMAC key is created in the
            // keystore; needsWrappedKey selects the wrapped-key path; otherwise the existing
            // keystore key is fetched.
            if (!store.containsAlias(alias)) {
                // First run: creates an HMAC key in the Android keystore under the alias.
                KeyGenerator generator = KeyGenerator.getInstance("HmacSHA256", "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN).build());
                generator.generateKey();
                key = provider.getSecretKey(alias, store);
            } else if (provider.needsWrappedKey(alias, store)) {
                /* Key is kept in the preferences, wrapped with an RSA key pair. */
                KeyWrapper wrapper = provider.wrapper;
                // PKCS#1 RSA wraps the secret key so that it can be kept outside the keystore, in
                // preferences.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                Objects.requireNonNull(wrapper.loader);
                KeyStore wrapperStore = KeyStoreLoader.load();
                // The RSA pair is generated only when the alias is absent. The spec ties it to a
                // self-signed certificate with subject CN=alias and serial number 1.
                if (!wrapperStore.containsAlias(alias)) {
                    Calendar start = new GregorianCalendar();
                    Calendar end = new GregorianCalendar();
                    // The certificate is valid for 100 years from now.
                    end.add(Calendar.YEAR, 100);
                    KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(wrapper.context).setAlias(alias)
                            .setSubject(new X500Principal("CN=" + alias)).setSerialNumber(BigInteger.ONE)
                            .setStartDate(start.getTime()).setEndDate(end.getTime()).build();
                    KeyPairGenerator pairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                    pairGenerator.initialize(spec);
                    pairGenerator.generateKeyPair();
                }
                byte[] wrapped = null;
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) wrapperStore.getEntry(alias, null);
                KeyPair pair = new KeyPair(entry.getCertificate().getPublicKey(), entry.getPrivateKey());
                SharedPreferences wrapperPreferences = wrapper.preferences;
                String stored = wrapperPreferences.getString(alias, null);
                if (stored != null) {
                    wrapped = Base64.decode(stored, Base64.DEFAULT);
                }
                if (wrapped != null) {
                    cipher.init(Cipher.UNWRAP_MODE, pair.getPrivate());
                    key = (SecretKey) cipher.unwrap(wrapped, "AES", Cipher.SECRET_KEY);
                } else {
                    // Without a stored value, a software key is generated with SecureRandom,
                    // wrapped with the public key and stored in Base64 under the alias, so later
                    // calls take the unwrap branch.
                    KeyGenerator generator = KeyGenerator.getInstance("HmacSHA256");
                    generator.init(new SecureRandom());
                    key = generator.generateKey();
                    cipher.init(Cipher.WRAP_MODE, pair.getPublic());
                    String encoded = Base64.encodeToString(cipher.wrap(key), Base64.DEFAULT);
                    wrapperPreferences.edit().putString(alias, encoded).apply();
                }
            } else {
                key = provider.getSecretKey(alias, store);
            }
            // HMAC-SHA256 over the seed's bytes in the platform default charset gives 32 bytes,
            // which are Base64-encoded with DEFAULT flags. Changing the algorithm, charset or
            // flags changes the password, and existing files then no longer open.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            /* Base64 keeps it together for later. */
            return Base64.encodeToString(mac.doFinal(seed.getBytes()), Base64.DEFAULT);
        } catch (Exception ex) {
            // Every Exception from the steps above, whether from the keystore, the cipher or the
            // entry cast, is logged at level 5 and ends in the fallback.
            log.log(5, "Encountered an exception when obtaining database password from keystore\n{}", new Object[]{ex});
            return seed;
        }
    }

    public static final class Builder {

        public Context context;
        public DatabaseSchema schema;
        public DatabaseHook hook;
        /**
         * Database fields.
         * Should all be populated after configuration validation.
         * */
        public String fullName;
        public String fileName;
        public String name;
        public String prefix;
        public DatabaseOpenHelper.Builder helperBuilder;
        public DatabaseOpenHelper helper;
        public KeyManager keyManager;
        public SharedPreferences preferences;

        /**
         * build writes its computed defaults back into this builder's fields, so a second call
         * reuses the name, helper and key manager from the first.
         */
        public EncryptedDatabase build() {
            /* Manditory */
            Objects.requireNonNull(context);
            Objects.requireNonNull(schema);
            /* Force a default hook */
            if (hook == null) {
                // This default reaches only EncryptedDatabase's hook field, which SQLCipher
                // receives only through the retry in getDatabase.
                hook = new DatabaseHook(7);
            }
            /* Build database naming */
            if (name == null) {
                // Without an explicit name, the SecureIdProvider id becomes the name, so both the
                // file and the password follow that id.
                SecureIdProvider.Builder idBuilder = new SecureIdProvider.Builder();
                idBuilder.context = context;
                name = idBuilder.build().id;
            }
            // For example, prefix "u1" and name "abc" give fullName "u1abc"; with no prefix,
            // fullName is "abc".
            if (prefix == null) {
                fullName = name;
            } else {
                fullName = prefix + name;
            }
            // The schema name is hashed together with fullName, so the same fullName under two
            // schemas hashes different input.
            fileName = Hashing.hash(schema.getName() + fullName);
            if (helperBuilder == null) {
                DatabaseOpenHelper.Builder builder = new DatabaseOpenHelper.Builder();
                builder.context = context;
                builder.callbacks = schema;
                helperBuilder = builder;
            }
            // A helper supplied by the caller skips this step, and its builder's name is then left
            // as given instead of being set to fileName.
            if (helper == null) {
                DatabaseOpenHelper.Builder builder = helperBuilder;
                builder.name = fileName;
                Objects.requireNonNull(builder.context);
                Objects.requireNonNull(builder.callbacks);
                Objects.requireNonNull(builder.name);
                helper = new DatabaseOpenHelper(builder);
            }
            if (keyManager == null) {
                keyManager = new KeyManager(context);
            }
            if (preferences == null) {
                // Every instance that takes this default shares the one preference file, and
                // entries are told apart by each database's alias.
                preferences = context.getSharedPreferences("com.salesforce.android.database", Context.MODE_PRIVATE);
            }
            return new EncryptedDatabase(this);
        }
    }
}
