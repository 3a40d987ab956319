/*
 * Takes a completed HTTP call for an image and decodes it into a Bitmap on the previewer's
 * taskRunner through ImagePreviewFetcher. The Bitmap is then handed to the success listener this
 * callback was built with.
 */
package app.linkpreview;

import app.agent.messages.LinkPreview;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import com.salesforce.android.service.common.http.HttpCall;
import core.PreviewContext;

public final class ImageUrlCallback implements Task2.SuccessListener {
    public final LinkPreviewer previewer;
    /**
     * Receives the decoded Bitmap. In these files it is a ThumbnailCallback or a
     * PreviewImageCallback, depending on whether the image URL came from the extracted metadata or
     * from MetadataRequest.
     */
    public final Task2.SuccessListener callback;
    public final LinkPreview preview;
    public final PreviewContext context;

    public ImageUrlCallback(LinkPreviewer previewer, Task2.SuccessListener callback, LinkPreview preview, PreviewContext context) {
        this.previewer = previewer;
        this.callback = callback;
        this.preview = preview;
        this.context = context;
    }

    @Override
    public final void onSuccess(Task2 task, Object result) {
        // If successful for og:image or thumbnail
        HttpCall call = (HttpCall) result;
        ImagePreviewFetcher fetcher = new ImagePreviewFetcher(this.previewer, call);
        TaskCompletionSource2 metadataFuture = this.previewer.taskRunner.submit(fetcher);
        metadataFuture.addSuccessListener(this.callback);
        // A decode or close failure goes to PreviewErrorHandler, which logs it and completes the
        // preview without this image.
        metadataFuture.addFailureListener(new PreviewErrorHandler(this.previewer, this.preview, this.context));
    }

}
