package app.jobs;

import android.util.Log;

import app.analytics.ConfigProvider;

import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.IOException;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * The base job of the app
 */
public class BaseJob extends Job {

  /**
   * Create Job params
   *
   * @param priority job priority
   * @param tag job group
   */
  private static Params createParams(int priority, String tag) {
    // Unlike the tag-only constructor, this adds no start delay.
    final Params params = new Params(priority);
    params.requireNetwork();
    params.groupBy(tag);
    return params;
  }

  /**
   * @return a RestInterface instance to use for network operations
   */
  public static SoltatorGoRestInterface getRestInterface() {
    return network2.ApiClient.getApi();
  }

  /**
   * Post an event on the event bus
   *
   * @param event to post in the bus
   */
  public static void postEvent(Object event) {
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
  }

  /**
   * Create a job for the JobManager
   *
   * @param priority job priority
   * @param tag job group
   */
  public BaseJob(int priority, String tag) {
    super(createParams(priority, tag));
  }

  /**
   * Create a job for the JobManager
   *
   * @param tag job group
   */
  public BaseJob(String tag) {
    super(createParams(tag));
  }

  /**
   * Create Job params
   *
   * @param tag job group
   */
  private static Params createParams(String tag) {
    // Tag-only jobs get priority 2.
    final Params params = new Params(2);
    params.requireNetwork();
    params.groupBy(tag);
    params.delayInMs(3000); // 3 s delay
    return params;
  }

  public BaseJob(Params params) {
    super(params);
  }

  /**
   * Queues a job on the job manager
   * @param job The job to use
   */
  public final void enqueueJob(BaseJob job) {
    ((ConfigProvider) app.util.ViewFinder.getEntryPoint(getApplicationContext(),
        ConfigProvider.class)).getConfig().addJobInBackground(job);
  }

  @Override
  public void onRun() throws Throwable {
  }

  @Override
  public void onCancel(int cancelReason, Throwable throwable) {
  }

  @Override
  public RetryConstraint shouldReRunOnThrowable(Throwable throwable,
      int runCount,
      int maxRunCount) {
    // Any IOException or other Exception gives the same result m_2.e, with no retry, as the log
    // text says.
    if (throwable instanceof IOException) {
      Log.w("b0", "IOException caught - cancel request as it makes no sense to retry");
      com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(throwable);
      return RetryConstraint.CANCEL;
    } else if (throwable instanceof Exception) {
      Log.w("b0", "Exception caught - cancel request as it makes no sense to retry");
      com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(throwable);
      return RetryConstraint.CANCEL;
    }
    // Only throwables that are not Exceptions reach here, such as Errors or a plain Throwable. For
    // example, DeleteUserVintageJob throws one on purpose.
    if (runCount < maxRunCount) {
      // retry with an exponential delay
      final RetryConstraint retry = new RetryConstraint(true);
      // runCount 0 or 1 gives 1000 ms, 2 gives 2000 ms, and 3 gives 4000 ms.
      retry.setNewDelayInMs((long) Math.pow(2, Math.max(0, runCount - 1)) * 1000L);
      retry.setApplyNewDelayToGroup(true);
      return retry;
    }
    return RetryConstraint.CANCEL;
  }

  @Override
  public void onAdded() {
  }
}
