package app.linkpreview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.task2.TaskResultSetter;
import com.salesforce.android.service.common.http.HttpCall;
import concurrency.ImageSource;
import java.io.IOException;
import java.io.InputStream;

/**
 * Executes an HttpCall and translates the response
 * into a valid Bitmap image.
 */
public final class ImagePreviewFetcher implements ImageSource<Bitmap> {
    public final LinkPreviewer previewer;
    public final HttpCall response;

    public ImagePreviewFetcher(LinkPreviewer previewer, HttpCall response) {
        this.previewer = previewer;
        this.response = response;
    }

    @Override
    public final void execute(TaskResultSetter<Bitmap> taskSetter) {
        // Performs a synchronous (blocking) network request
        // When this returns the image has been fully read and the network connection released.

        InputStream finalInputStream = this.response.execute().body.source().inputStream();

        // BitmapFactory.decodeStream can return null
        Bitmap image = BitmapFactory.decodeStream(finalInputStream);

        // The stream is closed only after decoding, because decodeStream reads from it.
        try {
            try {
                finalInputStream.close();
            } finally {
                this.response.close();
            }
        } catch (IOException e) {
            // A failure to close is treated like a decoding error, so the image is reported as null
            Object[] params = new Object[]{e};
            LinkPreviewer.LOG.logFormatted(5, "Error closing http response after fetching og:image preview. {}", params);

            // A close failure discards even a successfully decoded bitmap.
            image = null;
        }

        // A null decode and a close failure both end as a failed task whose message includes the
        // request URL. Only a non-null bitmap is delivered as a result.
        if (image == null) {
            taskSetter.fail(new Exception(String.format("Error parsing bitmap from http response. URL: %s", this.response.request().delegate.url())));
        } else {
            taskSetter.setResult(image);
        }
    }
}
