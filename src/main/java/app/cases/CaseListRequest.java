/*
 * Loads the case list, each case carrying at most its newest text post, either from the cached
 * record list or from a server query built from the key's where clause. Both paths then run the
 * same two steps in order. First, CaseDateMapper hands the cached last-read dates to
 * FeedResultMapper. Then CaseListMapper reads the cached hidden flags and passes them with the
 * list to CaseIdMapper. Each step returns a task, so the steps are chained with FlatMapTask; when
 * the request has no cache, both steps pass the list through unchanged.
 */
package app.cases;

import client.ApiClient;
import interceptor.SortedListMapper;
import app.database.ReadTransaction;
import app.database.WriteTransaction;
import model.CaseFeedBody;
import core.functional.Function2;
import okhttp3.Request;
import okhttp3.HttpUrl;
import java.util.Date;
import java.util.List;
import keys.CaseListKey;
import model.CaseRecord;
import model.FeedItem;
import core.options.BandOptions;
import request.RequestBuilder;
import response.SortableResponse;
import com.salesforce.android.service.common.utilities.threading.JobQueue;
import server.ServerSource;
import app.caselayout.store.LearnMoreClickListener;
import app.caselayout.store.CaseCursorMapper;
import app.caselayout.store.LayoutStore;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;

/**
 * Request for retrieving a list of cases, each with its latest text feed post.
 *
 * <p>The cases are queried with the given where clause. When a cache is given,
 * the results are passed through the cached last-read dates and hidden flags.</p>
 */
public final class CaseListRequest extends CaseRequest
{
	/**
	 * Creates a new request for case list data.
	 *
	 * @param payload  Holds the clause appended to the query after "from Case"
	 * @param cache    Optional cache
	 * @param loader   The server data source
	 */
	public CaseListRequest(CaseListKey payload, LearnMoreClickListener cache, ServerSource loader)
	{
		// Kind 0 routes getSource to the loader as a ServerSource. The cache argument may be null,
		// which both mappers below check.
		super(payload, cache, loader, 0);
	}

    @Override
    public final Task2 buildRequest(LearnMoreClickListener cache, BandOptions options)
    {
        CaseListKey payload = (CaseListKey) options;
        LayoutStore cacheImpl = (LayoutStore) cache;
        ReadTransaction.Builder builder = new ReadTransaction.Builder<>();
        builder.addOperation(new CaseCursorMapper.CaseRecordListReader());
        // Runs the date step first and the hidden-flag step on its output, the same order the
        // server path uses, so cached and fetched lists are reworked alike.
        return new TaskCompletionSource2.FlatMapTask<>(new TaskCompletionSource2.FlatMapTask<>(builder.execute(cacheImpl.store), new CaseDateMapper()), new CaseListMapper());
    }

    @Override
    public final Task2 fetchFromServer(ServerSource serverSource, BandOptions payload)
    {
        CaseListKey key = (CaseListKey) payload;
        ApiClient api = serverSource.api;
        HttpUrl.Builder uriBuilder = api.dataUrl().newBuilder();
        uriBuilder.addPathSegment("query");
        HttpUrl.Builder uriBuilder2 = uriBuilder.build().newBuilder();
        // The key's clause is placed after "from Case ", so "where Status = 'New'" gives "... from
        // Case where Status = 'New'". The subquery keeps at most one TextPost feed per case, the
        // newest by LastModifiedDate. addQueryParameter encodes the whole query as the q value.
        uriBuilder2.addQueryParameter("q",
                String.format("Select Case.Id, Case.CaseNumber, Case.Subject, Case.LastModifiedDate, Case.CreatedDate,"
                        + " (Select CaseFeed.Body, CaseFeed.CreatedById, CaseFeed.LastModifiedDate, CaseFeed.IsRichText from Case.Feeds where Type='TextPost' Order By CaseFeed.LastModifiedDate DESC limit 1)"
                        + " from Case %s",
                        key.whereClause));
        HttpUrl uri2 = uriBuilder2.build();
        Request.Builder requestBuilder = ApiClient.newRequestBuilder();
        requestBuilder.url(uri2);
        RequestBuilder request = api.prepare(requestBuilder.build(), SortableResponse.class);
        JobQueue.Handle task = api.runner.run(request);
        // SortedListMapper turns the SortableResponse into the list of cases that the two flat-map
        // steps then rework.
        TaskCompletionSource2.MapTask task2 = new TaskCompletionSource2.MapTask<>(task, new SortedListMapper(api));
        return new TaskCompletionSource2.FlatMapTask<>(new TaskCompletionSource2.FlatMapTask<>(task2, new CaseDateMapper()), new CaseListMapper());
    }

    @Override
    public final String getOfflineMessage()
    {
        return "Cannot Get Case List, Offline";
    }

    @Override
    public final Task2 buildRequestWithData(LearnMoreClickListener cache, BandOptions payload, Object extra)
    {
        CaseListKey caseList = (CaseListKey) payload;
        // extra must be a List, and the whole list is written in one transaction.
        List cases = (List) extra;
        LayoutStore cacheImpl = (LayoutStore) cache;
        WriteTransaction.Builder builder = new WriteTransaction.Builder();
        builder.addOperation(new CaseCursorMapper.CaseRecordListWriter(cases));
        return builder.execute(cacheImpl.store);
    }

    /**
     * Second step of the chain; it is an inner class so that it can read the enclosing request's
     * cache field, which may be null.
     */
    public final class CaseListMapper implements Function2
        {
            /**
             * Passes the cases on with the cached hidden flags, or unchanged when there is no
             * cache.
             */
            @Override
            public final Object apply(Object o) {
                List resolvedCases = (List) o;
                LearnMoreClickListener cache = (LearnMoreClickListener) CaseListRequest.this.cache;
                TaskCompletionSource2 result;
                if (cache == null) {
                    // With no cache the list is wrapped in a finished task, which keeps the
                    // FlatMapTask chain uniform.
                    result = TaskCompletionSource2.forResult(resolvedCases);
                } else {
                    LayoutStore realCache = (LayoutStore) cache;
                    ReadTransaction.Builder builder = new ReadTransaction.Builder<>();
                    builder.addOperation(new CaseCursorMapper.HiddenFlagsReader());
                    JobQueue.Handle task = builder.execute(realCache.store);
                    // When the hidden-flag read completes, CaseIdMapper receives the flags
                    // together with this mapper and the cases from the previous step.
                    result = new TaskCompletionSource2.FlatMapTask<>(task, new CaseIdMapper(this, resolvedCases));
                }
                return result;
            }
        }


        /**
         * First step of the chain; like CaseListMapper, it reads the enclosing request's cache to
         * decide whether there are last-read dates to join.
         */
        public final class CaseDateMapper implements Function2
        {
            public void applyFeedDate(CaseRecord c, Date date) {
                FeedItem caseFeed = c.getLatestFeed();
                if (caseFeed != null) {
                    CaseFeedBody caseFeedBody = (CaseFeedBody) caseFeed;
                    Date feedDate = caseFeedBody.date;
                    if (feedDate != null && feedDate.after(date)) {
                        String body = caseFeedBody.body;
                        if (body != null && !body.isEmpty()) {
                            // a non-empty feed post newer than the given date is not handled
                            throw new NullPointerException();
                        }
                    }
                }
            }


            /**
             * Passes the cases on with the cached last-read dates, or unchanged when there is
             * no cache.
             */
            @Override
            public final Object apply(Object o) {
                List sortableResponses = (List) o;
                LearnMoreClickListener cache = (LearnMoreClickListener) CaseListRequest.this.cache;
                TaskCompletionSource2 result;
                if (cache == null) {
                    // With no cache there are no dates to apply, so the list passes on as a
                    // finished task.
                    result = TaskCompletionSource2.forResult(sortableResponses);
                } else {
                    LayoutStore layoutStore = (LayoutStore) cache;
                    ReadTransaction.Builder caseBuilder = new ReadTransaction.Builder<>();
                    caseBuilder.addOperation(new CaseCursorMapper.LastReadReader());
                    JobQueue.Handle lastReadTaskHandle = caseBuilder.execute(layoutStore.store);
                    // FeedResultMapper gets this mapper so that it can call applyFeedDate for each
                    // case once the last-read map is loaded.
                    result = new TaskCompletionSource2.FlatMapTask<>(lastReadTaskHandle, new FeedResultMapper(this, sortableResponses));
                }
                return result;
            }
        }
    }
