/*
 * Runs a list of read operations on one connection as a queued Job. The Builder collects the
 * operations and submits a ReadTransaction to the ManagedDatabase's JobQueue; execute applies them
 * in order and reports the last result.
 */
package app.database;

import java.util.LinkedList;

import app.task2.TaskResultSetter;

import net.sqlcipher.database.SQLiteDatabase;

import com.salesforce.android.service.common.utilities.threading.Job;
import com.salesforce.android.service.common.utilities.threading.JobQueue;

public final class ReadTransaction<T> implements Job<T> {

    public final LinkedList<? extends Operation<T>> operations;
    public final EncryptedDatabase database;

    public ReadTransaction(Builder<T> builder) {
        database = builder.database;
        // The list is copied, so operations added to the Builder after execute are not part of
        // this job.
        operations = new LinkedList<>(builder.operations);
    }

    @Override
    public void execute(TaskResultSetter<T> setter) {
        T result = null;
        // The connection is opened before the try, so an exception from getDatabase leaves execute
        // without reaching setter.fail.
        SQLiteDatabase db = database.getDatabase();
        try {
            for (Operation<T> operation : operations) {
                // Each result overwrites the previous one. If the operations return 1 and then 2,
                // only 2 is reported, and a null last result sets nothing before cancel2.
                result = operation.apply(db);
            }
            if (result != null) setter.setResult(result);
            setter.cancel2();
        } catch (Throwable e) {
            setter.fail(e);
        } finally {
            db.close();
        }
    }

    public interface Operation<T> {
        T apply(SQLiteDatabase database) throws Throwable;
    }

    public static final class Builder<T> {
        public final LinkedList<Operation<T>> operations = new LinkedList<>();
        public EncryptedDatabase database;

        public void addOperation(Operation<T> operation) {
            operations.add(operation);
        }

        public JobQueue.Handle execute(ManagedDatabase database) {
            this.database = database.database;
            return database.taskRunner.submit(new ReadTransaction<>(this));
        }
    }
}
