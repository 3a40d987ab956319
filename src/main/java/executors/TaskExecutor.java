package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background thread of its own. An owner that wants to drop
 * queued and running work shuts executorService down and makes a new TaskExecutor.
 */
public final class TaskExecutor implements Executor {
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable task) {
        executorService.execute(task);
    }

    /** Runs one task on a new single-thread executor, which is shut down so its thread ends once the task has run. */
    public static void runOnce(Runnable task) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
        executor.shutdown();
    }
}
