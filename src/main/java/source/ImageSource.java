package source;

import app.task2.TaskResultSetter;

import com.salesforce.android.service.common.utilities.threading.Job;

/**
 * Loads one image for a job queue: the job runs load with its result setter.
 */
public interface ImageSource<T> extends Job<T> {

    void load(TaskResultSetter<T> taskResultSetter);

    @Override
    default void execute(TaskResultSetter<T> setter) {
        load(setter);
    }
}
