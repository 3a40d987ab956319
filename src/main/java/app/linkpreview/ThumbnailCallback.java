/*
 * Final step of the metadata image path. It stores a non-null Bitmap as the preview's thumbnail
 * and completes the preview either way, so a missing thumbnail still yields a text-only preview.
 */
package app.linkpreview;

import android.graphics.Bitmap;

import app.agent.messages.LinkPreview;
import app.task2.Task2;
import core.PreviewContext;

public final class ThumbnailCallback implements Task2.SuccessListener {
    public final LinkPreviewer previewer;
    public final LinkPreview preview;
    public final PreviewContext context;

    public ThumbnailCallback(LinkPreviewer previewer, LinkPreview preview, PreviewContext context) {
        this.previewer = previewer;
        this.preview = preview;
        this.context = context;
    }

    @Override
    public final void onSuccess(Task2 task, Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            this.preview.thumbnail = bitmap;
        }
        LinkPreviewer.complete(this.preview, this.context);
    }
}
