package app.linkpreview;

import app.agent.messages.LinkPreview;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import core.PreviewContext;

public final class PreviewMetadataCallback implements Task2.SuccessListener {
    public final LinkPreviewer previewer;
    public final LinkPreview preview;
    public final PreviewContext context;

    public PreviewMetadataCallback(LinkPreviewer previewer, LinkPreview preview, PreviewContext context) {
        this.previewer = previewer;
        this.preview = preview;
        this.context = context;
    }

    @Override
    public final void onSuccess(Task2 task, Object result) {
        LinkMetadata metadata = (LinkMetadata) result;
        // Title and description are set before any image download, so they stay even if the image
        // never arrives.
        this.preview.title = metadata.title;
        this.preview.description = metadata.description;

        // Without a page URL or image URL, the preview completes now with text only.
        if (this.preview.url != null && metadata.imageUrl != null) {
            // An image url might be relative and needs to be resolved against the base url (path)
            String fullUrl = Uris.resolveUrl(this.preview.url, metadata.imageUrl);

            if (fullUrl != null) {
                // Now that we have the full URL for the image perform another request to download it
                try {
                    TaskCompletionSource2 connection = this.previewer.fetch(fullUrl);
                    ThumbnailCallback metadataCallback = new ThumbnailCallback(this.previewer, this.preview, this.context);

                    // The image lands in preview.thumbnail through ThumbnailCallback, which also
                    // completes the preview.
                    Task2.SuccessListener ogUrlCallback = new ImageUrlCallback(this.previewer, metadataCallback, this.preview, this.context);

                    connection.addSuccessListener(ogUrlCallback);
                    connection.addFailureListener(new PreviewErrorHandler(this.previewer, this.preview, this.context));
                } catch (Exception e) {
                    // Errors while queuing are logged. Title and description remain set, and
                    // the preview completes with text only.
                    LinkPreviewer.LOG.logFormatted(
                            5,
                            "Failed to create/queue link preview request",
                            new Object[]{e}
                    );
                    LinkPreviewer.complete(this.preview, this.context);
                }
            } else {
                LinkPreviewer.complete(this.preview, this.context);
            }
        } else {
            LinkPreviewer.complete(this.preview, this.context);
        }
    }
}
