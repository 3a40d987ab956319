package app.linkpreview;

import app.agent.messages.LinkPreview;
import app.task2.TaskCompletionSource2;

import com.salesforce.android.service.common.http.HttpCall;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.service.common.utilities.threading.JobQueue;

import core.PreviewContext;
import http.HttpClientWrapper;
import okhttp3.Request;

/**
 * Builds the preview of a link: the page is downloaded, its title, description and icon are read,
 * then its preview image and icon are downloaded. Each step runs on the job queue, and the preview
 * is handed to the context whenever a step completes it, also after a failed step.
 */
public final class LinkPreviewer {

    public static final ServiceLogger LOG = ServiceLogging.getLogger(LinkPreviewer.class);

    public final HttpClientWrapper httpClient;
    public final JobQueue taskRunner;
    public final boolean enabled;
    public final FlagChainLink flagChainLink;
    public final RequestFactory requestFactory;
    public final ResponseHandler responseHandler;
    public final ErrorHandler errorHandler;
    public final CompletionHandler completionHandler;

    public LinkPreviewer(Builder builder) {
        this.httpClient = builder.httpClient;
        this.taskRunner = builder.executor;
        this.enabled = builder.enabled;
        this.flagChainLink = builder.flagChainLink;
        this.requestFactory = builder.requestFactory;
        this.responseHandler = builder.responseHandler;
        this.errorHandler = builder.errorHandler;
        this.completionHandler = builder.completionHandler;
    }

    /**
     * Starts the preview of preview.url; nothing happens while previews are disabled or the
     * message has no link.
     */
    public void load(LinkPreview preview, PreviewContext context) {
        if (!enabled || preview.url == null) {
            return;
        }
        try {
            TaskCompletionSource2 connection = fetch(preview.url);
            connection.addSuccessListener(new PreviewFetchCallback(this, preview, context));
            connection.addFailureListener(new PreviewErrorHandler(this, preview, context));
        } catch (IllegalArgumentException e) {
            LOG.logFormatted(5, "Not a link that can be previewed: {}", new Object[]{preview.url});
        }
    }

    /**
     * A call for url, not yet sent: the job that reads the response sends it. Throws
     * IllegalArgumentException for an address that is not http or https.
     */
    public TaskCompletionSource2 fetch(String url) {
        return TaskCompletionSource2.forResult(httpClient.newCall(requestFactory.create(url)));
    }

    /**
     * Hands the preview, as complete as it is now, to the context.
     */
    public static void complete(LinkPreview preview, PreviewContext context) {
        context.onPreviewReady(preview);
    }

    /** Makes the request that downloads an address. */
    public interface RequestFactory {
        Request create(String url);
    }

    /** Reads the responses of a previewer. */
    public interface ResponseHandler {
    }

    /** Is told of a previewer's failures. */
    public interface ErrorHandler {
    }

    /** Is told when a previewer completes a preview. */
    public interface CompletionHandler {
    }

    /** A GET request that asks for HTML. */
    public static final class DefaultRequestFactory implements RequestFactory {
        @Override
        public Request create(String url) {
            return new Request.Builder().url(url).header("Accept", "text/html,image/*;q=0.9,*/*;q=0.8").get().build();
        }
    }

    public static final class DefaultResponseHandler implements ResponseHandler {
    }

    public static final class DefaultErrorHandler implements ErrorHandler {
    }

    public static final class DefaultCompletionHandler implements CompletionHandler {
    }

    public static final class Builder {
        public HttpClientWrapper httpClient;
        public JobQueue executor;
        public boolean enabled;
        public FlagChainLink flagChain;
        public FlagChainLink flagChainLink;
        public RequestFactory requestFactory;
        public ResponseHandler responseHandler;
        public ErrorHandler errorHandler;
        public CompletionHandler completionHandler;
    }
}
