package app.analytics;

import com.birbit.android.jobqueue.JobManager;

/**
 * Entry point to the app's job queue.
 */
public interface ConfigProvider {
    JobManager getConfig();

    default JobManager getJobManager() {
        return getConfig();
    }
}
