/*
 * Supplies CaseRequest with the three steps for a case layout. fetchFromServer asks the API's
 * cache endpoint for the named layout and maps the reply to a CaseLayoutModel. buildRequest reads
 * a stored model from the local store, and buildRequestWithData writes a fetched model back. Every
 * step casts the params to QuickActionRef and the store client to LayoutStore.
 */
package app.cases;

import app.caselayout.store.CaseLayoutMapper;
import app.caselayout.store.LayoutStore;
import app.caselayout.store.LearnMoreClickListener;
import app.database.ReadTransaction;
import app.database.WriteTransaction;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import core.options.BandOptions;
import server.ServerSource;
import client.ApiClient;
import app.caselayout.api.CaseLayoutModel;
import interceptor.CaseLayoutModelMapper;
import request.RequestBuilder;
import okhttp3.HttpUrl;
import okhttp3.Request;
import params.QuickActionRef;
import response.CaseLayoutResponse;
import com.salesforce.android.service.common.utilities.threading.JobQueue;

/**
 * Perform step to request case layout data from database or API.
 */
final class CaseLayoutRequest extends CaseRequest {

    CaseLayoutRequest(QuickActionRef request, LearnMoreClickListener api, ServerSource dependencies) {
        super(request, api, dependencies, 0);
    }

    @Override
    public final Task2 fetchFromServer(ServerSource dependencies, BandOptions request) {
        // Create URL for API call
        ApiClient api = dependencies.api;
        // The layout name becomes the path under cacheUrl. addPathSegments splits it on slashes,
        // so a name such as a/b adds two encoded segments.
        HttpUrl url = api.cacheUrl()
                .newBuilder()
                .addPathSegments(((QuickActionRef) request).name)
                .build();

        // Create request
        Request get = ApiClient.newRequestBuilder()
                .url(url)
                .addHeader("force_caching", "true")
                .build();

        // Prepare the request
        RequestBuilder task = api.prepare(get, CaseLayoutResponse.class);

        // Run the request
        JobQueue.Handle call = api.runner.run(task);

        // Convert the response
        CaseLayoutModelMapper mapper = new CaseLayoutModelMapper();
        // The returned MapTask wraps the running call and applies CaseLayoutModelMapper to the
        // parsed CaseLayoutResponse.
        TaskCompletionSource2.MapTask map = new TaskCompletionSource2.MapTask<>(call, mapper);

        return map;
    }

    @Override
    public final Task2 buildRequest(LearnMoreClickListener api, BandOptions request) {
        // build
        ReadTransaction.Builder<CaseLayoutModel> builder = new ReadTransaction.Builder<>();
        // Reads the cached layout keyed by the same QuickActionRef that buildRequestWithData
        // writes with.
        builder.addOperation(new CaseLayoutMapper.CaseLayoutReader((QuickActionRef) request));
        Task2 task = builder.execute(((LayoutStore) api).store);

        return task;
    }

    @Override
    public final Task2 buildRequestWithData(
            LearnMoreClickListener api, BandOptions request, Object response) {
        // build
        WriteTransaction.Builder builder = new WriteTransaction.Builder();
        // The response must already be a CaseLayoutModel, like the one the mapper above produces;
        // any other type makes the cast throw.
        builder.addOperation(new CaseLayoutMapper.CaseLayoutWriter((QuickActionRef) request, (CaseLayoutModel) response));
        Task2 task = builder.execute(((LayoutStore) api).store);

        return task;
    }

    @Override
    public final String getOfflineMessage() {
        return "Cannot Get Case Layout Data, Offline";
    }
}
