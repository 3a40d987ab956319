/*
 * While the activity's pagination reports more items, asks the view model's API for the user's
 * stories at the activity's current page, 25 per request. The async response is handed to a
 * StoriesCallback on the same model.
 */
package app.ui;

import com.soltator.activities.StoriesActivity;
import com.soltator.viewModels.StoriesViewModel;
import com.soltator.views.PaginatedRecyclerView;

import app.viewmodel.callbacks.StoriesCallback;

public final class StoriesLoadMoreListener implements PaginatedRecyclerView.OnLoadMoreListener {
    public final StoriesActivity activity;
    public final long userId;

    public StoriesLoadMoreListener(StoriesActivity storiesBase, long userId) {
        this.activity = storiesBase;
        this.userId = userId;
    }

    public final void onLoadMore() {
        StoriesActivity activ = this.activity;
        if (activ.pagination.hasMore()) {
            StoriesViewModel model = activ.viewModel;
            int value = activ.page;
            model.getApi().getStories(userId, value, 25).enqueue(new StoriesCallback(model));
        }
    }
}
