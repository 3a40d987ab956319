package app.cases;

import events.EventBatchConfig;
import app.fetch.CacheableOperation;
import core.options.BandOptions;
import com.salesforce.android.service.common.utilities.threading.JobQueue;
import server.ServerSource;
import session.SessionSource;
import source.DataSource;
import app.caselayout.store.LearnMoreClickListener;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;

/**
 * Abstract base class for case module requests.
 */
public abstract class CaseRequest extends CacheableOperation
{
	/**
	 * 0 makes getSource return the loader as a ServerSource. Any other value makes it return the
	 * loader as a SessionSource.
	 */
	public final int kind;
	/**
	 * Kept untyped and may be null. Subclasses cast it to the cache type they use.
	 */
	public final Object cache;
	public final DataSource loader;

	/**
	 * Creates a new case request with the given options and loader.
	 *
	 * @param options  The request options
	 * @param cache    The cache for the results, may be null
	 * @param loader   The data source for the request
	 * @param kind     Selects the type of the data source
	 */
	public CaseRequest(BandOptions options, Object cache, DataSource loader, int kind)
	{
		super(options);
		this.kind = kind;
		this.cache = cache;
		this.loader = loader;
	}

	/**
	 * Reads the cached data for the request. Nothing is cached by default.
	 *
	 * @param cache    The cache holding the results
	 * @param options  The request payload
	 * @return A task that produces the cached data
	 */
	public Task2 buildRequest(LearnMoreClickListener cache, BandOptions options)
	{
		// Because of this default, a request that does not override this method never has cached
		// data.
		return TaskCompletionSource2.forEmpty();
	}

	/**
	 * Stores data received for the request in the cache. Nothing is stored by default.
	 *
	 * @param cache    The cache for storing results
	 * @param payload  The request payload
	 * @param extra    The data to store
	 * @return A task that stores the data in the cache
	 */
	public Task2 buildRequestWithData(LearnMoreClickListener cache, BandOptions payload, Object extra)
	{
		return TaskCompletionSource2.forEmpty();
	}

    /**
     * Reads the data for the request from the session store. Nothing is read by default.
     */
    public Task2 createRequest(EventBatchConfig storeConfig, BandOptions payload)
    {
        return TaskCompletionSource2.forEmpty();
    }

    /**
     * Fetches the data for the request through the session. Nothing is fetched by default.
     */
    public Task2 createSessionRequest(SessionSource sessionSource, BandOptions payload)
    {
        return TaskCompletionSource2.forEmpty();
    }

    /**
     * Fetches the data for the request from the server.
     */
    public abstract Task2 fetchFromServer(ServerSource serverSource, BandOptions payload);

    /**
     * Stores data received for the request in the session store. Nothing is stored by default.
     */
    public Task2 replaceEntries(EventBatchConfig config, BandOptions token, Object entries)
    {
        return TaskCompletionSource2.forEmpty();
    }

    /**
     * Returns the message to display when offline.
     */
    public abstract String getOfflineMessage();

	/**
	 * Returns the data source for this request.
	 */
	@Override
	public final DataSource getSource()
	{
		switch (kind)
		{
			// A loader of the wrong type for kind fails here with a ClassCastException.
			case 0: return (ServerSource) loader;
			default: return (SessionSource) loader;
		}
	}
}
