/*
 * Owns one thread pool and one HTTP client, and builds PreviewRequestQueue instances that each
 * hold a LinkPreviewer configured with them. Every call to createRequestQueue makes a new queue
 * and a new previewer. All of them share this manager's executor and client, so their work runs on
 * the same pool and goes through the same client.
 */
package app.linkpreview;

import chat.ChatManager;
import concurrency.NamedThreadFactory;
import com.salesforce.android.service.common.utilities.threading.JobQueue;
import core.PreviewConfig;
import core.PreviewContext;
import http.HttpClientWrapper;
import manager.BaseManager;
import network.HttpClientImpl;

import java.util.concurrent.Executors;

public final class LinkPreviewManager extends BaseManager {

    public final JobQueue executor;
    public final HttpClientWrapper httpClient;

    public LinkPreviewManager(ChatManager mgr, PreviewConfig config) {
        super(mgr, config);
        // A cached pool creates threads on demand and reuses idle ones. NamedThreadFactory
        // supplies those threads, and JobQueue wraps the pool for the previewers.
        this.executor = new JobQueue(Executors.newCachedThreadPool(new NamedThreadFactory()));
        this.httpClient = new HttpClientWrapper(new HttpClientImpl(new HttpClientImpl.Builder()));
    }

    public final PreviewRequestQueue createRequestQueue() {
        // context comes from BaseManager and is cast here, so a context of any other type throws
        // ClassCastException.
        PreviewContext previewContext = (PreviewContext) this.context;
        JobQueue executor = this.executor;
        PreviewRequestQueue.Builder queueBuilder = new PreviewRequestQueue.Builder(executor, previewContext);
        PreviewRequestQueue queue = new PreviewRequestQueue(queueBuilder);

        LinkPreviewer.Builder previewerBuilder = new LinkPreviewer.Builder();
        previewerBuilder.httpClient = this.httpClient;
        previewerBuilder.executor = executor;
        previewerBuilder.enabled = true;
        FlagChainLink chainLink = new FlagChainLink();
        // flagChain is left null while flagChainLink gets a new link of its own for this
        // previewer.
        previewerBuilder.flagChain = null;
        previewerBuilder.flagChainLink = chainLink;
        // Fill in defaults for anything not configured above
        if (previewerBuilder.requestFactory == null) {
            previewerBuilder.requestFactory = new LinkPreviewer.DefaultRequestFactory();
        }
        if (previewerBuilder.responseHandler == null) {
            previewerBuilder.responseHandler = new LinkPreviewer.DefaultResponseHandler();
        }
        if (previewerBuilder.errorHandler == null) {
            previewerBuilder.errorHandler = new LinkPreviewer.DefaultErrorHandler();
        }
        if (previewerBuilder.completionHandler == null) {
            previewerBuilder.completionHandler = new LinkPreviewer.DefaultCompletionHandler();
        }
        if (previewerBuilder.flagChainLink == null) {
            previewerBuilder.flagChainLink = new FlagChainLink();
        }
        // The previewer is built only after each handler slot above holds a value. Here that means
        // it gets the default request factory, response handler, error handler and completion
        // handler.
        LinkPreviewer linkPreviewer = new LinkPreviewer(previewerBuilder);
        // The previewer travels with the returned queue through its pending list.
        queue.pending.add(linkPreviewer);
        return queue;
    }
}
