package app.cases;

import client.ApiClient;
import interceptor.DefaultValuesMapper;
import interceptor.SingletonMapper;
import constants.MediaTypes;
import app.database.ReadTransaction;
import app.database.WriteTransaction;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.HttpUrl;
import keys.CreateCaseKey;
import keys.QuickActionKey;
import model.DefaultValues;
import core.options.BandOptions;
import request.RequestBuilder;
import response.DefaultValuesResponse;
import response.PairResponse;
import com.salesforce.android.service.common.utilities.threading.JobQueue;
import server.ServerSource;
import app.caselayout.store.LearnMoreClickListener;
import app.caselayout.store.CaseLayoutMapper;
import app.caselayout.store.LayoutStore;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;

/**
 * Request for creating a new case or retrieving the default values of a quick action.
 *
 * <p>This class supports two modes:
 * <ul>
 *   <li>Case creation: posts the serialized case record</li>
 *   <li>Quick actions: gets the default values of a quick action, which are also cached</li>
 * </ul>
 */
public final class CreateCaseRequest extends CaseRequest
{
	/**
	 * 0 creates a case and 1 gets quick action default values. The value is fixed by the
	 * constructor used.
	 */
	public final int mode;

	/**
	 * Creates a new request for case creation.
	 *
	 * @param loader   The server data source
	 * @param payload  The case to create
	 */
	public CreateCaseRequest(ServerSource loader, CreateCaseKey payload)
	{
		// No cache is given. In mode 0 the cache methods return empty tasks and never touch it.
		super(payload, null, loader, 0);
		mode = 0;
	}

    /**
     * Stores the default values received for a quick action.
     */
    @Override
    public final Task2 buildRequestWithData(LearnMoreClickListener cache, BandOptions options, Object extra)
    {
        switch (mode)
        {
            case 1:
                // In mode 1, options must be a QuickActionKey, extra must be DefaultValues and
                // cache must be a non-null LayoutStore, or the casts or store access fail.
                QuickActionKey payload = (QuickActionKey) options;
                DefaultValues defaults = (DefaultValues) extra;
                LayoutStore cacheImpl = (LayoutStore) cache;
                WriteTransaction.Builder builder = new WriteTransaction.Builder();
                builder.addOperation(new CaseLayoutMapper.QuickActionFieldsWriter(payload, defaults));
                return builder.execute(cacheImpl.store);
            default:
                return TaskCompletionSource2.forEmpty();
        }
    }

    /**
     * Reads the cached default values of a quick action.
     */
    @Override
    public final Task2 buildRequest(LearnMoreClickListener cache, BandOptions options)
    {
        switch (mode)
        {
            case 1:
                QuickActionKey payload = (QuickActionKey) options;
                LayoutStore cacheImpl = (LayoutStore) cache;
                ReadTransaction.Builder builder = new ReadTransaction.Builder<>();
                builder.addOperation(new CaseLayoutMapper.DefaultValuesReader(payload));
                return builder.execute(cacheImpl.store);
            default:
                return TaskCompletionSource2.forEmpty();
        }
    }

    @Override
    public final Task2 fetchFromServer(ServerSource serverSource, BandOptions options)
    {
        switch (mode)
        {
            case 0:
                CreateCaseKey payload = (CreateCaseKey) options;
                ApiClient api = serverSource.api;
                HttpUrl.Builder uriBuilder = api.createCaseUrl().newBuilder();
                uriBuilder.addPathSegments(payload.path);
                HttpUrl uri = uriBuilder.build();
                // The case record is serialized with the API's serializer and posted as the body.
                RequestBody body = RequestBody.create(MediaTypes.BODY, api.serializer.serialize(payload.record));
                Request.Builder requestBuilder = ApiClient.newRequestBuilder();
                requestBuilder.url(uri);
                requestBuilder.post(body);
                RequestBuilder request = api.prepare(requestBuilder.build(), PairResponse.class);
                JobQueue.Handle task = api.runner.run(request);
                return new TaskCompletionSource2.MapTask<>(task, new SingletonMapper());

            // Every mode other than 0 is treated as a quick action request.
            default:
                QuickActionKey payload2 = (QuickActionKey) options;
                ApiClient api2 = serverSource.api;
                String quickAction = payload2.actionName;
                // For example, actionName "A" gives dataUrl followed by
                // "quickActions/A/defaultValues". No body is posted.
                HttpUrl.Builder uriBuilder3 = api2.dataUrl().newBuilder();
                uriBuilder3.addPathSegment("quickActions");
                uriBuilder3.addPathSegment(quickAction);
                uriBuilder3.addPathSegment("defaultValues");
                HttpUrl uri2 = uriBuilder3.build().newBuilder().build();
                Request.Builder requestBuilder2 = ApiClient.newRequestBuilder();
                requestBuilder2.url(uri2);
                RequestBuilder request2 = api2.prepare(requestBuilder2.build(), DefaultValuesResponse.class);
                JobQueue.Handle task2 = api2.runner.run(request2);
                return new TaskCompletionSource2.MapTask<>(task2, new DefaultValuesMapper());
        }
    }

    @Override
    public final String getOfflineMessage()
    {
        switch (mode)
        {
            case 0:
                return "Cannot Create Case, Offline";
            default:
                return "Cannot Get Default Values, Offline";
        }
    }

	/**
	 * Creates a new request for the default values of a quick action.
	 *
	 * @param payload  The quick action
	 * @param cache    The cache for the default values
	 * @param loader   The server data source
	 */
	public CreateCaseRequest(QuickActionKey payload, LearnMoreClickListener cache, ServerSource loader)
	{
		// Kind is 0 here too, so getSource still returns the ServerSource.
		super(payload, cache, loader, 0);
		mode = 1;
	}
}
