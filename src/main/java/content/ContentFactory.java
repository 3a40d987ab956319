package content;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.task2.TaskCompletionSource2;

/**
 * Reads content that a Uri names, off the main thread.
 */
public final class ContentFactory {

    /**
     * Opens the content on a background thread; the task gets the stream (buffered, so it can be
     * marked and read again) or fails with the error that opening it gave.
     */
    public static TaskCompletionSource2<InputStream> readAsync(final ContentResolver resolver, final Uri uri) {
        final TaskCompletionSource2<InputStream> task = new TaskCompletionSource2<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream input = resolver.openInputStream(uri);
                    if (input == null) {
                        throw new IOException("No content at " + uri);
                    }
                    task.setResultValue(new BufferedInputStream(input));
                    task.setCompleted();
                } catch (IOException | RuntimeException e) {
                    task.setFailure(e);
                }
            }
        }, "content-read").start();
        return task;
    }
}
