package marketui;

import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.restmanager.vivinomodels.TopListBackend;

import java.util.List;
import executors.TaskExecutor;

/**
 * Callbacks of a page's top-list request.
 */
public final class TopListsCallbacks {
    private TopListsCallbacks() {
    }

    /**
     * The top lists of the page: a successful, non-empty body is saved on a background thread
     * (DeferredAction kind 22) and then shown by the page; failures are ignored.
     */
    public static final class TopListListener implements retrofit2.Callback<List<TopListBackend>> {
        public final PageDetailBaseActivity this$0;

        public TopListListener(PageDetailBaseActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void onFailure(retrofit2.Call<List<TopListBackend>> call, Throwable t) {
        }

        @Override
        public void onResponse(retrofit2.Call<List<TopListBackend>> call, retrofit2.Response<List<TopListBackend>> response) {
            if (response.isSuccessful()) {
                List<TopListBackend> topLists = response.body();
                if (topLists != null && !topLists.isEmpty()) {
                    TaskExecutor.runOnce(new app.dispatch5.DeferredAction(22, this, topLists));
                }
            }
        }
    }
}
