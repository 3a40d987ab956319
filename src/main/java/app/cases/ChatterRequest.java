/*
 * Serves two operations chosen at construction. The CommunityParams constructor sets mode 0: fetch
 * the communities list from the API's base URL, read it from and write it to the local store. The
 * CaseCommentParams constructor sets mode 1: post a case comment as a feed item. Each overridden
 * method switches on mode. In mode 1 the local read and write steps return empty tasks and the
 * store client is null. Any mode value other than 0 behaves as mode 1.
 */
package app.cases;

import app.caselayout.store.CommunityListReader;
import app.caselayout.store.CommunityWriter;
import app.caselayout.store.LayoutStore;
import app.caselayout.store.LearnMoreClickListener;
import app.database.ReadTransaction;
import app.database.WriteTransaction;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import core.options.BandOptions;
import server.ServerSource;
import client.ApiClient;
import interceptor.FeedElementMapper;
import interceptor.ListMapper;
import java.util.List;
import request.RequestBuilder;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import params.CaseCommentParams;
import params.CommunityParams;
import response.CaseFeedResponse;
import response.ListResponse;
import com.salesforce.android.service.common.utilities.threading.JobQueue;

final class ChatterRequest extends CaseRequest {

    ChatterRequest(CommunityParams request, LearnMoreClickListener api, ServerSource dependencies) {
        super(request, api, dependencies, 0);
        // Mode 0 uses the store client for its CommunityListReader and CommunityWriter
        // transactions.
        this.mode = 0;
    }

    // 0: communities list, 1: case comment post
    private final int mode;

    /**
     * The store client is passed as null. That works because the mode 1 branches never touch the
     * client.
     */
    ChatterRequest(ServerSource dependencies, CaseCommentParams request) {
        super(request, null, dependencies, 0);
        this.mode = 1;
    }

    @Override
    public final Task2 fetchFromServer(ServerSource dependencies, BandOptions request) {
        switch (mode) {
            case 0: {
                ApiClient api = dependencies.api;
                // Get the request
                Request get = ApiClient.newRequestBuilder()
                        .url(api.baseUrl()).build();

                // Prepare the request
                RequestBuilder task = api.prepare(get, ListResponse.class);

                // Run the request
                JobQueue.Handle call = api.runner.run(task);

                // Convert the response
                ListMapper mapper = new ListMapper();
                // ListMapper converts the ListResponse into a List; in mode 0,
                // buildRequestWithData casts its response to List before handing it to
                // CommunityWriter.
                TaskCompletionSource2.MapTask map = new TaskCompletionSource2.MapTask<>(call, mapper);

                return map;
            }
            default: {
                CaseCommentParams comment = (CaseCommentParams) request;

                // Create URL for API call
                ApiClient api = dependencies.api;
                // The comment travels in query parameters, not the body. For entity E, subject S
                // and text T the URL is
                // baseUrl/E/chatter/feed-elements?feedElementType=feeditem&subjectId=S&text=T&visibility=allusers,
                // with each value percent-encoded by addQueryParameter.
                HttpUrl url = api.baseUrl().newBuilder()
                        .addPathSegment(comment.entityId)
                        .addPathSegment("chatter")
                        .addPathSegment("feed-elements")
                        .addQueryParameter("feedElementType", "feeditem")
                        .addQueryParameter("subjectId", comment.subjectId)
                        .addQueryParameter("text", comment.text)
                        .addQueryParameter("visibility", "allusers")
                        .build();
                // OkHttp's post requires a non-null body, so a zero-length one is built. Its null
                // media type means the body adds no Content-Type.
                RequestBody body = RequestBody.Companion.create(new byte[0], null, 0, 0);

                // Create request
                Request posting = ApiClient.newRequestBuilder()
                        .url(url)
                        .post(body)
                        .addHeader("X-Chatter-Entity-Encoding", "false")
                        .build();

                // Prepare the request
                RequestBuilder task = api.prepare(posting, CaseFeedResponse.Element.class);

                JobQueue.Handle call = api.runner.run(task);

                // Convert the response
                FeedElementMapper mapper = new FeedElementMapper();
                // The reply is parsed as a single CaseFeedResponse.Element, and FeedElementMapper
                // converts it into the task's result.
                TaskCompletionSource2.MapTask map = new TaskCompletionSource2.MapTask<>(call, mapper);

                return map;
            }
        }
    }

    @Override
    public final Task2 buildRequest(LearnMoreClickListener api, BandOptions request) {
        switch (mode) {
            case 0: {
                // build
                ReadTransaction.Builder<List<?>> builder = new ReadTransaction.Builder<>();
                // Reads every stored community; CommunityListReader takes no params, so the
                // request argument is unused in this branch.
                builder.addOperation(new CommunityListReader());
                Task2 task = builder.execute(((LayoutStore) api).store);

                return task;
            }
            default:
                // Mode 1 reads nothing locally and returns an already-empty task, so the null
                // client is never cast.
                return TaskCompletionSource2.forEmpty();
        }
    }

    @Override
    public final Task2 buildRequestWithData(
            LearnMoreClickListener api, BandOptions request, Object response) {
        switch (mode) {
            case 0: {
                // build
                WriteTransaction.Builder builder = new WriteTransaction.Builder();
                builder.addOperation(new CommunityWriter((List) response));
                Task2 task = builder.execute(((LayoutStore) api).store);

                return task;
            }
            default:
                // Nothing is written for a posted comment; the response is ignored and an empty
                // task is returned.
                return TaskCompletionSource2.forEmpty();
        }
    }

    @Override
    public final String getOfflineMessage() {
        // Each mode has its own message, so the offline error names the operation that could not
        // run.
        switch (mode) {
            case 0:
                return "Cannot Get Communities List, Offline";
            default:
                return "Cannot Post Case Comment, Offline";
        }
    }
}
