package app.campaign;

import com.soltator.CoreApplication;

import app.analytics.ConfigProvider;
import app.jobs.SyncUserStatisticsJob;
import app.jobs.SyncUserVintagesJob;

/**
 * Starts the background sync of the signed-in user's data: the user's vintages and the user's
 * statistics, each as a job on the app's job queue.
 */
public final class SyncManager {

    // Singleton instance
    public static SyncManager instance;

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * Queues the jobs; it returns at once and the jobs run on the queue's own threads.
     */
    public void start() {
        ConfigProvider provider = (ConfigProvider) app.util.ViewFinder.getEntryPoint(CoreApplication.instance, ConfigProvider.class);
        provider.getConfig().addJobInBackground(new SyncUserVintagesJob());
        provider.getConfig().addJobInBackground(new SyncUserStatisticsJob());
    }
}
