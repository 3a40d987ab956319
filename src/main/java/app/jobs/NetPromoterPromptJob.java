/*
 * Fetches a net promoter prompt, stores it in a static field, and posts an empty PromptHolder so
 * listeners read the prompt from there. A cancelled job posts a JobCancelledEvent instead.
 */
package app.jobs;

import app.analytics.GoRestApiProvider;
import app.holders.PromptHolder;

import com.soltator.jsonModels.NetPromoterPrompt;

import com.birbit.android.jobqueue.Params;

public final class NetPromoterPromptJob extends BaseJob {
  private static final long serialVersionUID = 6646915113415361061L;

  /**
   * Shared across instances and overwritten only by a successful fetch. An unsuccessful response
   * keeps the previous value.
   */
  public static NetPromoterPrompt netPromoterPrompt;

  public NetPromoterPromptJob() {
    super(createParams());
  }

  private static Params createParams() {
    final Params params = new Params(1);
    params.requireNetwork();
    return params;
  }

  @Override
  public final void onAdded() {
  }

  @Override
  public final void onCancel(final int cancelReason, final Throwable throwable) {
    org.greenrobot.eventbus.EventBus.getDefault().post(new m8.JobCancelledEvent(10, 0));
  }

  @Override
  public final void onRun() throws Throwable {
    // Synchronous call. An IOException falls to BaseJob's rule and cancels the job, which then
    // posts the cancel event.
    final retrofit2.Response response = ((GoRestApiProvider) app.util.ViewFinder.getEntryPoint(
        getApplicationContext(), GoRestApiProvider.class)).getGoRestApi().getNetPromoterPrompt().execute();
    if (response.isSuccessful()) {
      netPromoterPrompt = (NetPromoterPrompt) response.body();
      org.greenrobot.eventbus.EventBus.getDefault().post(new PromptHolder());
    }
  }
}
