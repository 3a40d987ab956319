/*
 * Handles the fetched page text. Non-empty text starts two jobs on the previewer's taskRunner. A
 * MetadataExtractor's result goes to PreviewMetadataCallback, which sets title and description and
 * may fetch a thumbnail. A MetadataRequest's result goes to UrlPreviewCallback, which may fetch an
 * image. Each job gets its own PreviewErrorHandler, which logs a failure and completes the
 * preview. Null or empty text completes the preview at once.
 */
package app.linkpreview;

import app.agent.messages.LinkPreview;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import com.salesforce.android.service.common.utilities.threading.JobQueue;
import core.PreviewContext;
import parsing.MetadataRequest;

public final class MetadataCallback implements Task2.SuccessListener {
    public final LinkPreviewer previewer;
    public final LinkPreview preview;
    public final PreviewContext context;

    public MetadataCallback(LinkPreviewer previewer, LinkPreview preview, PreviewContext context) {
        this.previewer = previewer;
        this.preview = preview;
        this.context = context;
    }

    @Override
    public final void onSuccess(Task2 task, Object result) {
        String contentText = (String) result;
        // Both null and "" skip parsing, because there is no HTML to extract anything from.
        if (contentText != null && !contentText.isEmpty()) {
            MetadataExtractor.Builder extractorBuilder = new MetadataExtractor.Builder();
            extractorBuilder.html = contentText;
            // Falls back to MetadataParser when the builder has no parser set.
            if (extractorBuilder.parser == null) {
                extractorBuilder.parser = new MetadataParser();
            }
            MetadataExtractor extractor = new MetadataExtractor(extractorBuilder);
            JobQueue taskRunner = this.previewer.taskRunner;
            TaskCompletionSource2 metadataFuture = taskRunner.add(extractor);
            metadataFuture.addFailureListener(new PreviewErrorHandler(this.previewer, this.preview, this.context));
            metadataFuture.addSuccessListener(new PreviewMetadataCallback(this.previewer, this.preview, this.context));

            // The same page text goes to a second, separate job. UrlPreviewCallback treats its
            // result as an image URL string.
            TaskCompletionSource2 requestFuture = taskRunner.add(new MetadataRequest(contentText));
            requestFuture.addSuccessListener(new UrlPreviewCallback(this.previewer, this.preview, this.context));
            requestFuture.addFailureListener(new PreviewErrorHandler(this.previewer, this.preview, this.context));
        } else {
            // We really aren't handling errors at this point because we should eventually
            // return something valid that indicates nothing happened, complete will do just that.
            LinkPreviewer.complete(this.preview, this.context);
        }
    }
}
