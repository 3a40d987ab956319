package app.task;

import android.app.Activity;

import async.Task;

/**
 * Factory interface for creating Tasks.
 *
 */
public interface TaskFactory {

    /**
     * Creates a Task for the given activity.
     *
     * @return A new Task.
     *
     */
    Task createTask(Activity activity);
}
