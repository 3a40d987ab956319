/*
 * Supplies the steps that DatabaseOpenHelper forwards its callbacks to, the schema version, and a
 * name that is hashed into the file name.
 */
package app.database;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Contract for database schema configuration.
 *
 * */
public interface DatabaseSchema {

    void configure(SQLiteDatabase database);

    void create(SQLiteDatabase database);

    void dropTables(SQLiteDatabase database);

    int getVersion();

    String getName();
}
