/*
 * Reads, fetches and stores the feed page of one case record, keyed by CaseFeedKey. The cache read
 * and write each run a single operation in a transaction on the LayoutStore's store. The server
 * path builds a Chatter feed-elements GET, runs it on the API client's runner and maps the
 * CaseFeedResponse to a page with FeedPageMapper.
 */
package app.cases;

import interceptor.FeedPageMapper;
import client.ApiClient;
import app.database.ReadTransaction;
import app.database.WriteTransaction;
import okhttp3.Request;
import okhttp3.HttpUrl;
import keys.CaseFeedKey;
import model.FeedPage;
import core.options.BandOptions;
import request.RequestBuilder;
import response.CaseFeedResponse;
import com.salesforce.android.service.common.utilities.threading.JobQueue;
import server.ServerSource;
import app.caselayout.store.LearnMoreClickListener;
import app.caselayout.store.CaseCursorMapper;
import app.caselayout.store.LayoutStore;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;

/**
 * Request for retrieving case feed posts.
 *
 * <p>This class builds a request to get the Chatter feed elements of a specific case record.</p>
 */
public final class CaseFeedRequest extends CaseRequest
{
	/**
	 * Creates a new request for case feed posts.
	 *
	 * @param payload  The case whose feed is requested
	 * @param cache    The cache for the results
	 * @param loader   The server data source
	 */
	public CaseFeedRequest(CaseFeedKey payload, LearnMoreClickListener cache, ServerSource loader)
	{
		// Kind 0 makes getSource hand back the loader as a ServerSource.
		super(payload, cache, loader, 0);
	}

    @Override
    public final Task2 buildRequest(LearnMoreClickListener cache, BandOptions options)
    {
        // The options must be a CaseFeedKey and the cache a LayoutStore, otherwise the casts throw
        // ClassCastException.
        CaseFeedKey payload = (CaseFeedKey) options;
        LayoutStore cacheImpl = (LayoutStore) cache;
        ReadTransaction.Builder builder = new ReadTransaction.Builder<>();
        builder.addOperation(new CaseCursorMapper.CaseFeedReader(payload));
        return builder.execute(cacheImpl.store);
    }

    @Override
    public final Task2 fetchFromServer(ServerSource serverSource, BandOptions payload)
    {
        CaseFeedKey key = (CaseFeedKey) payload;
        ApiClient api = serverSource.api;
        String pathPrefix = key.pathPrefix;
        HttpUrl.Builder uriBuilder = api.chatterUrl().newBuilder();
        // Each value becomes one encoded segment, giving
        // chatterUrl/{pathPrefix}/chatter/feeds/record/{recordId}/feed-elements. A slash inside
        // pathPrefix or recordId is escaped rather than splitting the segment.
        uriBuilder.addPathSegment(pathPrefix);
        uriBuilder.addPathSegment("chatter");
        uriBuilder.addPathSegment("feeds");
        uriBuilder.addPathSegment("record");
        uriBuilder.addPathSegment(key.recordId);
        uriBuilder.addPathSegment("feed-elements");
        HttpUrl.Builder uriBuilder2 = uriBuilder.build().newBuilder();
        // The query is added on a fresh builder of the built URL, so the final URL ends in
        // .../feed-elements?filterGroup=Small.
        uriBuilder2.addQueryParameter("filterGroup", "Small");
        HttpUrl uri2 = uriBuilder2.build();
        Request.Builder requestBuilder = ApiClient.newRequestBuilder();
        requestBuilder.url(uri2);
        RequestBuilder request = api.prepare(requestBuilder.build(), CaseFeedResponse.class);
        JobQueue.Handle task = api.runner.run(request);
        return new TaskCompletionSource2.MapTask<>(task, new FeedPageMapper());
    }

    @Override
    public final String getOfflineMessage()
    {
        return "Cannot Get Case Feed, Offline";
    }

    @Override
    public final Task2 buildRequestWithData(LearnMoreClickListener cache, BandOptions options, Object extra)
    {
        CaseFeedKey payload = (CaseFeedKey) options;
        // extra must be a FeedPage, or the cast throws; CaseFeedWriter stores it together with its
        // key.
        FeedPage feedCursor = (FeedPage) extra;
        LayoutStore cacheImpl = (LayoutStore) cache;
        WriteTransaction.Builder builder = new WriteTransaction.Builder();
        builder.addOperation(new CaseCursorMapper.CaseFeedWriter(payload, feedCursor));
        return builder.execute(cacheImpl.store);
    }
}
