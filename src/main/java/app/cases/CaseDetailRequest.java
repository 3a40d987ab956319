/*
 * Serves two lookups from one class, chosen by the mode field: mode 0 reads, fetches or stores a
 * single case detail keyed by CaseDetailKey, and any other mode does the same for a list view
 * description keyed by ListViewKey. All three task-producing methods switch on the same mode, so
 * the payload, the cache and the extra data passed in must match it or a cast fails. Cache reads
 * and writes each run one operation in a transaction on the LayoutStore's store. The server path
 * builds an OkHttp GET, runs it on the API client's runner and maps the typed response to the
 * model.
 */
package app.cases;

import client.ApiClient;
import interceptor.CaseDetailMapper;
import interceptor.ListViewFilterMapper;
import app.database.ReadTransaction;
import app.database.WriteTransaction;
import okhttp3.Request;
import okhttp3.HttpUrl;
import keys.CaseDetailKey;
import keys.DetailKey;
import keys.ListViewKey;
import model.CaseDetail;
import model.ListViewFilter;
import core.options.BandOptions;
import request.RequestBuilder;
import response.CaseDetailResponse;
import response.ListViewDescribeResponse;
import com.salesforce.android.service.common.utilities.threading.JobQueue;
import server.ServerSource;
import app.caselayout.store.LearnMoreClickListener;
import app.caselayout.store.CaseCursorMapper;
import app.caselayout.store.LayoutStore;
import app.caselayout.store.ListViewFilterReader;
import app.caselayout.store.ListViewFilterWriter;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;

/**
 * Request for retrieving case details or list view descriptions.
 *
 * <p>This class supports two modes:
 * <ul>
 *   <li>Case detail: GET request for a single case</li>
 *   <li>List view description: GET request for the description of a list view</li>
 * </ul>
 */
public final class CaseDetailRequest extends CaseRequest
{
	/**
	 * Fixed at construction; 0 selects the case detail branch in every switch below, and any other
	 * value selects the list view branch.
	 */
	public final int mode;

	/**
	 * Creates a new request for a case detail or list view description.
	 *
	 * @param payload  The case or list view to describe
	 * @param cache    The cache for the results
	 * @param loader   The server data source
	 * @param mode     0 for a case detail, otherwise a list view description
	 */
	public CaseDetailRequest(DetailKey payload, LearnMoreClickListener cache, ServerSource loader, int mode)
	{
		// Kind 0 makes getSource return the loader as a ServerSource, so every request built by
		// this constructor resolves to the server.
		super(payload, cache, loader, 0);
		this.mode = mode;
	}

    @Override
    public final Task2 buildRequest(LearnMoreClickListener cache, BandOptions options)
    {
        switch (mode)
        {
            case 0:
                // In this branch the options must be a CaseDetailKey and the cache a LayoutStore,
                // or the casts throw ClassCastException.
                CaseDetailKey payload = (CaseDetailKey) options;
                LayoutStore cacheImpl = (LayoutStore) cache;
                ReadTransaction.Builder builder = new ReadTransaction.Builder<>();
                builder.addOperation(new CaseCursorMapper.CaseReader(payload));
                return builder.execute(cacheImpl.store);
            default:
                ListViewKey payload2 = (ListViewKey) options;
                LayoutStore cacheImpl2 = (LayoutStore) cache;
                ReadTransaction.Builder builder2 = new ReadTransaction.Builder<>();
                builder2.addOperation(new ListViewFilterReader(payload2));
                return builder2.execute(cacheImpl2.store);
        }
    }

    @Override
    public final Task2 fetchFromServer(ServerSource serverSource, BandOptions payload)
    {
        switch (mode)
        {
            case 0:
                CaseDetailKey caseKey = (CaseDetailKey) payload;
                ApiClient api = serverSource.api;
                // Adds exactly one segment to caseUrl, so case id "abc" gives caseUrl/abc.
                // addPathSegment percent-encodes the id, so a slash inside it stays within that
                // one segment.
                HttpUrl.Builder uriBuilder = api.caseUrl().newBuilder();
                uriBuilder.addPathSegment(caseKey.caseId);
                HttpUrl uri = uriBuilder.build();
                Request.Builder requestBuilder = ApiClient.newRequestBuilder();
                requestBuilder.url(uri);
                // prepare binds the request to CaseDetailResponse for parsing. The runner's handle
                // is then wrapped so that CaseDetailMapper turns that response into the value the
                // task yields.
                RequestBuilder request = api.prepare(requestBuilder.build(), CaseDetailResponse.class);
                JobQueue.Handle task = api.runner.run(request);
                return new TaskCompletionSource2.MapTask<>(task, new CaseDetailMapper());

            default:
                ListViewKey listKey = (ListViewKey) payload;
                ApiClient api2 = serverSource.api;
                String listName = listKey.listViewId;
                HttpUrl.Builder uriBuilder3 = api2.caseUrl().newBuilder();
                // Rebuilding a builder from the built URL keeps the path, so the result is
                // caseUrl/listviews/{listViewId}/describe; for example, id "L1" gives
                // caseUrl/listviews/L1/describe.
                uriBuilder3.addPathSegment("listviews");
                HttpUrl.Builder requestBuilder1 = uriBuilder3.build().newBuilder();
                requestBuilder1.addPathSegment(listName);
                requestBuilder1.addPathSegment("describe");
                HttpUrl uri2 = requestBuilder1.build();
                Request.Builder requestBuilder2 = ApiClient.newRequestBuilder();
                requestBuilder2.url(uri2);
                RequestBuilder request2 = api2.prepare(requestBuilder2.build(), ListViewDescribeResponse.class);
                JobQueue.Handle task2 = api2.runner.run(request2);
                return new TaskCompletionSource2.MapTask<>(task2, new ListViewFilterMapper());
        }
    }

    @Override
    public final String getOfflineMessage()
    {
        switch (mode)
        {
            case 0:
                // Each mode has its own offline text, so the message names the lookup that could
                // not run.
                return "Cannot Get Case Detail, Offline";
            default:
                return "Cannot Get List View Description, Offline";
        }
    }

    @Override
    public final Task2 buildRequestWithData(LearnMoreClickListener cache, BandOptions payload, Object extra)
    {
        switch (mode)
        {
            case 0:
                // extra must match mode too: CaseDetail for 0 and ListViewFilter otherwise.
                CaseDetailKey caseKey = (CaseDetailKey) payload;
                CaseDetail caseData = (CaseDetail) extra;
                LayoutStore cacheImpl = (LayoutStore) cache;
                WriteTransaction.Builder builder = new WriteTransaction.Builder();
                // The write goes through a WriteTransaction on the same LayoutStore store that
                // buildRequest reads from in this mode.
                builder.addOperation(new CaseCursorMapper.CaseWriter(caseKey, caseData));
                return builder.execute(cacheImpl.store);
            default:
                ListViewKey listKey = (ListViewKey) payload;
                ListViewFilter object = (ListViewFilter) extra;
                LayoutStore cacheImpl2 = (LayoutStore) cache;
                WriteTransaction.Builder builder2 = new WriteTransaction.Builder();
                // List view filters are written with ListViewFilterWriter, which pairs with the
                // ListViewFilterReader that buildRequest uses in this mode.
                builder2.addOperation(new ListViewFilterWriter(listKey, object));
                return builder2.execute(cacheImpl2.store);
        }
    }
}
