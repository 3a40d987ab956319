package app.jobs;

import com.birbit.android.jobqueue.Params;

/**
 * Base job for queued jobs
 */
public abstract class BaseQueueJob extends BaseJob {

  /**
   * Create Job params
   *
   * @param priority job priority
   * @param tag job group
   */
  private static Params createParams(int priority, String tag) {
    final Params params = new Params(priority);
    params.requireNetwork();
    // Queued jobs are always persisted, unlike BaseJob.createParams.
    params.persist();
    params.groupBy(tag);
    return params;
  }

  /**
   * Create a job for the JobManager
   *
   * @param tag job group
   * @param priority job priority
   */
  public BaseQueueJob(String tag, int priority) {
    super(createParams(priority, tag));
  }

  /**
   * Create Job params
   *
   * @param delay delay in milliseconds
   */
  private static Params createParams(long delay) {
    // Delayed queue jobs use priority 9 and the fixed group "queue1", whatever the subclass.
    final Params params = new Params(9);
    params.requireNetwork();
    params.persist();
    params.groupBy("queue1");
    params.delayInMs(delay);
    return params;
  }

  /**
   * Create a job for the JobManager in the "queue1" group, tagged "f0"
   */
  public BaseQueueJob() {
    super(createDefaultParams());
  }

  private static Params createDefaultParams() {
    // Priority 10 is the highest of the priorities these constructors use.
    final int priority = 10;
    final Params params = new Params(priority);
    params.requireNetwork();
    params.persist();
    params.groupBy("queue1");

    final String queueName = "f0";
    params.addTags(queueName);
    return params;
  }

  /**
   * Create a job for the JobManager
   *
   * @param delay long
   */
  public BaseQueueJob(long delay) {
    super(createParams(delay));
  }
}
