/*
 * Shuts an executor down in two stages. It first stops new work, then waits one unit of the given
 * time unit for running tasks, and forces a stop if they are not done.
 */
package app.session;

import com.twitter.sdk.android.core.Logger;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorShutdownTask implements Runnable {
    public final ExecutorService executor;
    public final String threadName;
    public final long timeout;
    public final TimeUnit timeUnit;

    public ExecutorShutdownTask(ThreadPoolExecutor executor, TimeUnit timeUnit) {
        this.executor = executor;
        // The timeout is fixed at 1, so the wait is one unit of timeUnit, e.g. one second for
        // SECONDS.
        this.timeout = 1;
        this.timeUnit = timeUnit;
        this.threadName = "twitter-worker";
    }

    @Override
    public final void run() {
        ExecutorService executorService = executor;
        long time = timeout;
        TimeUnit unit = timeUnit;
        try {
            executorService.shutdown();
            // Tasks still running after the wait are interrupted with shutdownNow.
            if (!executorService.awaitTermination(time, unit)) {
                com.twitter.sdk.android.core.Twitter.getLogger().getClass();
                executorService.shutdownNow();
            }
        } catch (InterruptedException e) {
            Logger logger = com.twitter.sdk.android.core.Twitter.getLogger();
            String.format(Locale.US, "Interrupted while waiting for %s to shut down. Requesting immediate shutdown.", threadName);
            logger.getClass();
            executorService.shutdownNow();
        }
    }
}
