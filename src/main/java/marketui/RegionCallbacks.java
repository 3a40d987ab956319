package marketui;

import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new app.dispatch5.DeferredAction(21, this, response));
                executor.shutdown();
            }
        }
    }
}
