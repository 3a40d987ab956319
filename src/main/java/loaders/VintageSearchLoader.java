package loaders;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callbacks.VintageSearchCallback;
import mappers.VintageMapper;
import model.VintageUtils;
import network2.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import search.ProfileSearchHelper;

/**
 * Loads the vintage search page by page: the found vintages are stored and handed to the callback
 * as search items, with the query's words to highlight. One request runs at a time; a new page or
 * cancel() drops the one before.
 */
public final class VintageSearchLoader {
    public final VintageSearchCallback callback;
    public Call<List<VintageBackend>> call;

    public VintageSearchLoader(VintageSearchCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts loading pageSize vintages from offset; true when a request went out (a blank query
     * loads nothing).
     */
    public synchronized boolean loadPage(final String query, int pageSize, final long offset) {
        if (query == null || query.trim().isEmpty()) {
            return false;
        }
        cancel();
        final Call<List<VintageBackend>> request = ApiClient.getRestInterface().searchVintages(query, offset, pageSize);
        call = request;
        request.enqueue(new Callback<List<VintageBackend>>() {
            @Override
            public void onResponse(Call<List<VintageBackend>> c, Response<List<VintageBackend>> response) {
                if (request.isCanceled()) {
                    return;
                }
                List<VintageBackend> body = response.body();
                if (!response.isSuccessful() || body == null) {
                    callback.onPageFailed(query, offset);
                    return;
                }
                List<Vintage> vintages = new ArrayList<>(body.size());
                for (VintageBackend backend : body) {
                    Vintage vintage = VintageUtils.saveVintage(backend, false);
                    if (vintage != null) {
                        vintages.add(vintage);
                    }
                }
                callback.onPageLoaded(query, offset, body.size(), toSearchItems(vintages, Arrays.asList(query.trim().split("\\s+"))));
            }

            @Override
            public void onFailure(Call<List<VintageBackend>> c, Throwable t) {
                if (!request.isCanceled()) {
                    callback.onPageFailed(query, offset);
                }
            }
        });
        return true;
    }

    public synchronized void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /**
     * Stored vintages as the items the vintage lists show; highlightTerms may be null.
     */
    public static List<ProfileSearchHelper> toSearchItems(List<Vintage> vintages, List<String> highlightTerms) {
        return VintageMapper.toSearchItems(vintages, highlightTerms);
    }
}
