/*
 * Opens the SQLCipher database for one schema. The constructor takes the file name, version and
 * hook from a Builder, and each lifecycle callback logs and then forwards to the DatabaseSchema.
 * An upgrade only drops tables through the schema. When a listener is registered, creating the
 * tables also writes 0 into the listener's preferences under its key alias.
 */
package app.database;

import android.content.Context;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class DatabaseOpenHelper extends SQLiteOpenHelper {

    public static final ServiceLogger log = ServiceLogging.getLogger(DatabaseOpenHelper.class);

    public final String name;
    public final DatabaseSchema callbacks;
    /** Database migration hook. */
    public final SQLiteDatabaseHook hook;

    public DatabaseOpenHelper(Builder b) {
        // The version comes from the schema, so raising getVersion makes the next open call
        // onUpgrade. The builder's hook is passed to SQLCipher's open helper.
        super(b.context, b.name, null, b.callbacks.getVersion(), b.hook);
        callbacks = b.callbacks;
        name = b.name;
        hook = b.hook;
    }

    @Override
    public void onConfigure(SQLiteDatabase database) {
        log.log(2, "Configuring database for {}", new Object[]{name});
        callbacks.configure(database);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        log.log(2, "Creating database tables for {}", new Object[]{name});
        callbacks.create(database);
        OpenListener listener = this.listener;
        if (listener != null) {
            // The cast assumes the listener is an EncryptedDatabase, which is the only class shown
            // that sets it; any other OpenListener would throw ClassCastException here.
            EncryptedDatabase encryptedDatabase = (EncryptedDatabase) listener;
            encryptedDatabase.preferences.edit().putInt(encryptedDatabase.keyAlias, 0).apply();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        log.log(2, "Dropping database tables for {}", new Object[]{name});
        callbacks.dropTables(database);
    }

    public interface OpenListener {

    }

    public OpenListener listener;

    public final static class Builder {

        public Context context;
        public DatabaseSchema callbacks;
        public String name;
        public SQLiteDatabaseHook hook;
    }
}
