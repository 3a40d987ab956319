// Stand-in for the Salesforce Service SDK common library's internal scheduler (com.salesforce.service:service-common), not served by any registry.
package scheduling;

/**
 * Schedules the SDK's background work; a worker's periodic task runs its action each time it is run.
 */
public final class Scheduler {

    public static final class Worker {

        public static final class PeriodicTask implements Runnable {
            public final Runnable action;

            public PeriodicTask(Runnable action) {
                this.action = action;
            }

            @Override
            public void run() {
                action.run();
            }
        }
    }
}
