/*
 * Fetches a menu scan's matching result by id and posts it as a MenuScan once the server has
 * content. A 204 answer throws, so the job queue treats that run as a failure. The job is
 * persisted and grouped by class name, so fetches run one at a time and survive restarts.
 */
package app.jobs;

import retrofit2.Response;
import app.holders.MenuScan;
import com.birbit.android.jobqueue.Params;

import com.soltator.restmanager.jsonModels.MenuScanFull;

public final class MenuScanFetchJob extends BaseJob {
  public final int menuScanId;

  public MenuScanFetchJob(int id) {
    super(createParams());
    menuScanId = id;
  }

  private static Params createParams() {
    // Priority 10 and a network requirement.
    Params params = new Params(10);
    params.requireNetwork();
    params.persist();
    params.groupBy(MenuScanFetchJob.class.getSimpleName());
    return params;
  }

  @Override
  public final void onAdded() {
    // Do nothing
  }

  @Override
  public final void onCancel(int cancelReason, Throwable throwable) {
    // Do nothing
  }

  @Override public final void onRun() throws Throwable {
    // The int id is widened to a Long for the request; an unsuccessful response ends the run
    // without an event.
    Response response = BaseJob.getRestInterface().getMenuScan(Long.valueOf(menuScanId)).execute();
    if (response.isSuccessful()) {
      if (response.raw().code() == 204) {
        // No content yet: matching is still pending
        throw new Throwable("Photo matching is still pending...");
      }
      // Photo matching complete
      MenuScanFull scan = (MenuScanFull) response.body();
      postEvent(new MenuScan(scan));
    }
  }
}
