package hooks;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * Opens a database file written by an older SQLCipher: once the key is set, the file is migrated
 * to the current SQLCipher format.
 */
public final class DatabaseHook implements SQLiteDatabaseHook {

    /** The hook's version as its creator gives it; the migration does not depend on it. */
    public final int version;

    public DatabaseHook(int version) {
        this.version = version;
    }

    @Override
    public void preKey(SQLiteDatabase database) {
    }

    @Override
    public void postKey(SQLiteDatabase database) {
        database.rawExecSQL("PRAGMA cipher_migrate;");
    }
}
