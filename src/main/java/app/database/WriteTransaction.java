/*
 * Applies queued write operations inside one SQLite transaction on the ManagedDatabase's JobQueue.
 * The Builder gathers the operations in order and submits a copy; execute commits them together or
 * reports the failure through the setter.
 */
package app.database;

import java.util.LinkedList;

import app.task2.TaskResultSetter;

import net.sqlcipher.database.SQLiteDatabase;

import com.salesforce.android.service.common.utilities.threading.Job;
import com.salesforce.android.service.common.utilities.threading.JobQueue;

public final class WriteTransaction implements Job<Void> {

    public final LinkedList<? extends Operation> operations;
    public final EncryptedDatabase database;

    public WriteTransaction(Builder builder) {
        // The list is copied at construction, so later addOperation calls do not change a job that
        // has already been submitted.
        operations = new LinkedList<>(builder.operations);
        database = builder.database;
    }

    @Override
    public void execute(TaskResultSetter<Void> setter) {
        SQLiteDatabase db = database.getDatabase();
        try {
            db.beginTransaction();
            for (Operation operation : operations) {
                operation.apply(db);
            }
            // This is reached only if every operation returned normally. An exception skips it, so
            // endTransaction in finally rolls back every earlier write of this job.
            db.setTransactionSuccessful();
            setter.cancel2();
        } catch (Throwable ex) {
            setter.fail(ex);
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public interface Operation {
        void apply(SQLiteDatabase database);
    }

    public static final class Builder {
        public final LinkedList<Operation> operations = new LinkedList<>();
        public EncryptedDatabase database;

        public void addOperation(Operation operation) {
            operations.add(operation);
        }

        public JobQueue.Handle execute(ManagedDatabase database) {
            this.database = database.database;
            return database.taskRunner.submit(new WriteTransaction(this));
        }
    }
}
