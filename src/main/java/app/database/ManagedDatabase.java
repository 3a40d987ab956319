package app.database;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.Executors;

import net.sqlcipher.database.SQLiteDatabase;

import concurrency.NamedThreadFactory;
import com.salesforce.android.service.common.utilities.threading.JobQueue;

/**
 * A Managed Database provides an API for reading and writing Transactions. Database
 * creation and connection management is handled according to the configuration defined.
 * */
public final class ManagedDatabase {

    public final JobQueue taskRunner;
    public final EncryptedDatabase database;

    public ManagedDatabase(Builder b) {
        taskRunner = b.taskRunner;
        EncryptedDatabase.Builder db = b.builder;
        // Loads the SQLCipher native libraries, which must be in place before any database is
        // opened.
        SQLiteDatabase.loadLibs(b.context);
        if (b.key == null) {
            database = db.build();
        } else {
            // The key becomes the name prefix, which changes fullName and therefore the password
            // seed and the file name. Different keys give separate databases.
            db.prefix = b.key;
            database = db.build();
        }
    }

    public static final class Builder {

        public Context context;
        public EncryptedDatabase.Builder builder;
        public DatabaseSchema schema;
        public JobQueue taskRunner;
        public String key;

        public ManagedDatabase build() {
            /* Manditory */
            Objects.requireNonNull(context);
            Objects.requireNonNull(schema);
            /* All transactions run serially within the connection */
            if (taskRunner == null) {
                // A single thread, so transactions never overlap.
                taskRunner = new JobQueue(Executors.newSingleThreadExecutor(new NamedThreadFactory()));
            }
            /* Configure database assuming defaults */
            if (builder == null) {
                // Only when no builder is given is schema passed on. A supplied builder must carry
                // its own schema.
                EncryptedDatabase.Builder databaseBuilder = new EncryptedDatabase.Builder();
                databaseBuilder.context = context;
                databaseBuilder.schema = schema;
                builder = databaseBuilder;
            }
            return new ManagedDatabase(this);
        }
    }
}
