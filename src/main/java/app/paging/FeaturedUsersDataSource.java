package app.paging;

import androidx.lifecycle.MutableLiveData;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.UserBackend;

import d4.m2_2;
import d4.n2_2;
import d4.o2_2;

import network2.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.dispatch6.CallbackDispatcher;
import app.friends.adapters.MultiCallbackAdapter;
import user.util.UserUtils;

public class FeaturedUsersDataSource extends m2_2<Long, User> {
    public final MutableLiveData<PagingState> loadState = new MutableLiveData<>();

    @Override
    public void c(m2_2.d_2 params, n2_2 callback) {
        // Continues from the key in params.a with params.b as the page size.
        loadPage((Long) params.a, params.b, new CallbackDispatcher(callback, 25));
    }

    @Override
    public void d(m2_2.d_2 params, n2_2 callback) {
    }

    @Override
    public void e(m2_2.c_2 params, o2_2 callback) {
        // The initial load starts at offset 0 and uses params.a as the page size.
        loadPage(0L, params.a, new MultiCallbackAdapter(callback));
    }

    public void loadPage(final Long position, final int pageSize, final UsersLoadedCallback callback) {
        loadState.postValue(PagingState.RUNNING);
        ApiClient.getInstance();
        ApiClient.getService().getFeaturedUsers(position.intValue(), pageSize).s0(new a20.d_2<List<UserBackend>>() {
            @Override
            public void e(a20.b_2<List<UserBackend>> call, a20.z_2<List<UserBackend>> response) {
                // An unsuccessful, null or empty response is posted as FAILED and the callback is
                // not invoked.
                if (!response.a() || response.b == null || response.b.isEmpty()) {
                    loadState.postValue(PagingState.FAILED);
                } else {
                    ArrayList<User> result = new ArrayList<>(response.b.size());
                    for (UserBackend backend : response.b) {
                        result.add(UserUtils.syncUser(backend));
                    }
                    loadState.postValue(PagingState.SUCCESSFUL);
                    // The next key is the offset after this page, e.g. position 0 with pageSize 25
                    // gives 25.
                    callback.onUsersLoaded(result, position + pageSize);
                }
            }

            @Override
            public void b(a20.b_2<List<UserBackend>> call, Throwable throwable) {
                loadState.postValue(PagingState.FAILED);
            }
        });
    }

    public interface UsersLoadedCallback {
        void onUsersLoaded(ArrayList<User> result, Long nextPage);
    }
}
