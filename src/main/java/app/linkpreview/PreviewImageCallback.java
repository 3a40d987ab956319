/*
 * Stores a decoded Bitmap as the preview's image and completes the preview. UrlPreviewCallback
 * reaches it through ImageUrlCallback.
 */
package app.linkpreview;

import android.graphics.Bitmap;

import app.agent.messages.LinkPreview;
import app.task2.Task2;
import core.PreviewContext;

public final class PreviewImageCallback implements Task2.SuccessListener {
    public final LinkPreviewer previewer;
    public final LinkPreview preview;
    public final PreviewContext context;

    public PreviewImageCallback(LinkPreviewer previewer, LinkPreview preview, PreviewContext context) {
        this.previewer = previewer;
        this.preview = preview;
        this.context = context;
    }

    @Override
    public final void onSuccess(Task2 task, Object result) {
        Bitmap bitmap = (Bitmap) result;
        // ImagePreviewFetcher reports a null decode as a failure, so on that path the result
        // arriving here is non-null.
        if (bitmap != null) {
            this.preview.image = bitmap;
            LinkPreviewer.complete(this.preview, this.context);
        } // null could be due to a bitmap decoding error
    }
}
