/*
 * Supplies a paged list of users by fetching offset-based pages from the featured-users request
 * over Retrofit. Both load entry points go through loadPage, which posts RUNNING, enqueues the
 * request and, for a non-empty successful body, converts each backend record with
 * UserUtils.syncUser before posting SUCCESSFUL and handing the list and next key to the callback.
 * Keys are item offsets, not page numbers. loadBefore does nothing, so no pages are ever loaded
 * before the first one.
 */
package app.paging;

import androidx.lifecycle.MutableLiveData;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.UserBackend;

import androidx.paging.PageKeyedDataSource;
import androidx.paging.PageKeyedDataSource.LoadCallback;
import androidx.paging.PageKeyedDataSource.LoadInitialCallback;

import network2.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.dispatch6.CallbackDispatcher;
import app.friends.adapters.MultiCallbackAdapter;
import user.util.UserUtils;

public class FeaturedUsersDataSource extends PageKeyedDataSource<Long, User> {
    /**
     * Progress of the most recent page request; postValue lets it be written from any thread.
     */
    public final MutableLiveData<PagingState> loadState = new MutableLiveData<>();

    @Override
    public void loadAfter(PageKeyedDataSource.LoadParams<Long> params, LoadCallback<Long, User> callback) {
        // Continues from params.key with params.requestedLoadSize as the page size.
        loadPage(params.key, params.requestedLoadSize, new CallbackDispatcher(callback, 25));
    }

    @Override
    public void loadBefore(PageKeyedDataSource.LoadParams<Long> params, LoadCallback<Long, User> callback) {
    }

    @Override
    public void loadInitial(PageKeyedDataSource.LoadInitialParams<Long> params, LoadInitialCallback<Long, User> callback) {
        // The initial load starts at offset 0 and uses params.requestedLoadSize as the page size.
        loadPage(0L, params.requestedLoadSize, new MultiCallbackAdapter(callback));
    }

    /**
     * position is the item offset to request and pageSize the count; the next key is position +
     * pageSize, so offset 0 with size 20 gives next key 20, then 40.
     */
    public void loadPage(final Long position, final int pageSize, final UsersLoadedCallback callback) {
        loadState.postValue(PagingState.RUNNING);
        ApiClient.getInstance();
        ApiClient.getService().getFeaturedUsers(position.intValue(), pageSize).enqueue(new retrofit2.Callback<List<UserBackend>>() {
            @Override
            public void onResponse(retrofit2.Call<List<UserBackend>> call, retrofit2.Response<List<UserBackend>> response) {
                // A failed HTTP status, a null body and an empty list are all reported the same
                // way: FAILED is posted and the callback is not invoked.
                if (!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                    loadState.postValue(PagingState.FAILED);
                } else {
                    ArrayList<User> result = new ArrayList<>(response.body().size());
                    for (UserBackend backend : response.body()) {
                        result.add(UserUtils.syncUser(backend));
                    }
                    loadState.postValue(PagingState.SUCCESSFUL);
                    callback.onUsersLoaded(result, position + pageSize);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<UserBackend>> call, Throwable throwable) {
                // Transport or conversion errors also end in FAILED, again without calling the
                // callback.
                loadState.postValue(PagingState.FAILED);
            }
        });
    }

    /**
     * Implemented by the adapters built in loadAfter and loadInitial; nextPage is the offset for
     * the following load.
     */
    public interface UsersLoadedCallback {
        void onUsersLoaded(ArrayList<User> result, Long nextPage);
    }
}
