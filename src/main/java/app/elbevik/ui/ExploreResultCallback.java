/*
 * Retrofit callback for an explore request made from a page detail screen. Failures are ignored. A
 * successful result with at least one match is wrapped with this callback in a DeferredAction and
 * run through TaskExecutor.
 */
package app.elbevik.ui;

import app.dispatch5.DeferredAction;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import executors.TaskExecutor;

public final class ExploreResultCallback implements retrofit2.Callback<ExploreResult> {

  public final PageDetailBaseActivity activity;

  public ExploreResultCallback(PageDetailBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFailure(retrofit2.Call<ExploreResult> call, Throwable t) {
  }

  @Override
  public final void onResponse(retrofit2.Call<ExploreResult> call, retrofit2.Response<ExploreResult> response) {
      ExploreResult result = response.isSuccessful() ? response.body() : null;

      // These all return here with no effect: an error response, a null body, a null match list or
      // an empty one.
      if (result == null || result.matches == null || result.matches.isEmpty()) {
          return;
      }

      TaskExecutor.runOnce(new app.dispatch5.DeferredAction(20, this, result));
  }
}
