package app.jobs;

import a20.z_2;
import app.holders.MenuScan;
import o5.l_2;

import com.soltator.restmanager.jsonModels.MenuScanFull;

/**
 * Polls a menu scan until matching has finished, then posts the full scan.
 */
public final class MenuScanFetchJob extends BaseSoltatorJob {
  public final int menuScanId;

  public MenuScanFetchJob(int id) {
    super(createParams());
    menuScanId = id;
  }

  private static l_2 createParams() {
    l_2 params = new l_2(10);
    params.a();
    params.c = true;
    params.b = MenuScanFetchJob.class.getSimpleName();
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

  @Override public final void doWork() throws Throwable {
    z_2 response = BaseSoltatorJob.getRestInterface().getMenuScan(menuScanId).b();
    // A failed response ends the job with no event and no throw.
    if (response.a()) {
      if (response.a.d == 204) {
        // No content yet: matching is still pending
        throw new Throwable("Photo matching is still pending...");
      }
      // Photo matching complete
      MenuScanFull scan = (MenuScanFull) response.b;
      postEvent(new MenuScan(scan));
    }
  }
}
