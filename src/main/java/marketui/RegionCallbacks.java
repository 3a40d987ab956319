package marketui;

import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import executors.TaskExecutor;

/**
 * Callbacks of a page's region request.
 */
public final class RegionCallbacks {
    private RegionCallbacks() {
    }

    /**
     * The backend copy of the page's region: a successful body is saved on a background thread
     * (DeferredAction kind 21) and then shown by the page; failures are ignored.
     */
    public static final class RegionListener implements retrofit2.Callback<RegionBackend> {
        public final PageDetailBaseActivity this$0;

        public RegionListener(PageDetailBaseActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void onFailure(retrofit2.Call<RegionBackend> call, Throwable t) {
        }

        @Override
        public void onResponse(retrofit2.Call<RegionBackend> call, retrofit2.Response<RegionBackend> response) {
            if (response.isSuccessful() && response.body() != null) {
                TaskExecutor.runOnce(new app.dispatch5.DeferredAction(21, this, response));
            }
        }
    }
}
