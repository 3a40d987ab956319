/*
 * Takes the image URL produced by MetadataRequest and resolves it against the preview's page URL.
 * It then fetches the image and routes the response through ImageUrlCallback to
 * PreviewImageCallback, which sets the preview's image. A failed fetch goes to
 * PreviewErrorHandler.
 */
package app.linkpreview;

import app.agent.messages.LinkPreview;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import core.PreviewContext;

public final class UrlPreviewCallback implements Task2.SuccessListener {
    public final LinkPreviewer previewer;
    public final LinkPreview preview;
    public final PreviewContext context;

    public UrlPreviewCallback(LinkPreviewer previewer, LinkPreview preview, PreviewContext context) {
        this.previewer = previewer;
        this.preview = preview;
        this.context = context;
    }

    @Override
    public final void onSuccess(Task2 task, Object result) {
        String imageUrl = (String) result;
        // Both the found URL and the page URL are needed, because a relative image URL can only be
        // resolved against the page it came from.
        if (imageUrl != null && this.preview.url != null) {
            // An image url might be relative and needs to be resolved against the base url (path)
            String fullUrl = Uris.resolveUrl(this.preview.url, imageUrl);

            if (fullUrl != null) {
                // Now that we have the full URL for the image perform another request to download it
                try {
                    // fetch can throw while creating or queuing the request. That exception is
                    // caught below and logged.
                    TaskCompletionSource2 connection = this.previewer.fetch(fullUrl);

                    PreviewImageCallback layeredCallback = new PreviewImageCallback(this.previewer, this.preview, this.context);
                    // Two layers: ImageUrlCallback decodes the HTTP response into a Bitmap, then
                    // passes it to PreviewImageCallback.
                    Task2.SuccessListener ogUrlCallback = new ImageUrlCallback(this.previewer, layeredCallback, this.preview, this.context);

                    connection.addSuccessListener(ogUrlCallback);
                    connection.addFailureListener(new PreviewErrorHandler(this.previewer, this.preview, this.context));
                } catch (Exception e) {
                    // Logged at level 5, with the exception as the only format argument.
                    LinkPreviewer.LOG.logFormatted(
                            5,
                            "Failed to create/queue link preview request",
                            new Object[]{e}
                    );
                }
            }
        }
    }
}
