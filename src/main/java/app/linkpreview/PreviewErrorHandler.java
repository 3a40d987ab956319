/*
 * The failure listener the preview callbacks attach to each queued step. It logs the error at
 * level 5 and then completes the preview. A failed step therefore still ends the preview with
 * whatever fields earlier steps had filled.
 */
package app.linkpreview;

import app.agent.messages.LinkPreview;
import app.task2.Task2;
import core.PreviewContext;

public final class PreviewErrorHandler implements Task2.FailureListener {
    public final LinkPreviewer previewer;
    public final LinkPreview preview;
    public final PreviewContext context;

    public PreviewErrorHandler(LinkPreviewer previewer, LinkPreview preview, PreviewContext context) {
        this.previewer = previewer;
        this.preview = preview;
        this.context = context;
    }

    @Override
    public final void onFailure(Throwable error) {
        String pattern = "Error processing link preview metadata. Exception: %s Message: %s"
                + "Backtrace: %s";
        // The error's class and message are formatted into one line for the log.
        String message = String.format(
                pattern,
                error.getClass(),
                error.getMessage(),
                error.getMessage()
        );

        LinkPreviewer.LOG.log(5, message);
        // Completion follows the log, so the preview is delivered even after an error.
        LinkPreviewer.complete(this.preview, this.context);
    }
}
