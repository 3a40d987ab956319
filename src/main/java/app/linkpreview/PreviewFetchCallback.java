/*
 * First step after the page request succeeds. It reads the response body as text on the
 * previewer's taskRunner through MetadataTextFetcher. The text then goes to MetadataCallback, or,
 * on failure, PreviewErrorHandler receives the error.
 */
package app.linkpreview;

import app.agent.messages.LinkPreview;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import com.salesforce.android.service.common.http.HttpCall;
import core.PreviewContext;

public final class PreviewFetchCallback implements Task2.SuccessListener {
    public final LinkPreviewer previewer;
    public final LinkPreview preview;
    public final PreviewContext context;

    public PreviewFetchCallback(LinkPreviewer previewer, LinkPreview preview, PreviewContext context) {
        this.previewer = previewer;
        this.preview = preview;
        this.context = context;
    }

    @Override
    public final void onSuccess(Task2 task, Object result) {
        // result is the HttpCall from the page fetch. A result of any other type throws
        // ClassCastException here.
        HttpCall call = (HttpCall) result;
        MetadataTextFetcher fetcher = new MetadataTextFetcher(call);
        TaskCompletionSource2 metadataFuture = this.previewer.taskRunner.submit(fetcher);
        metadataFuture.addFailureListener(new PreviewErrorHandler(this.previewer, this.preview, this.context));
        metadataFuture.addSuccessListener(new MetadataCallback(this.previewer, this.preview, this.context));
    }
}
