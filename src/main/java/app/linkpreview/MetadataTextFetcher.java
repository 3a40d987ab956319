package app.linkpreview;

import java.io.IOException;

import app.task2.TaskResultSetter;
import com.salesforce.android.service.common.http.HttpCall;
import concurrency.ImageSource;

/**
 * Executes an HttpCall and reads the response body
 * as text.
 */
public final class MetadataTextFetcher implements ImageSource<String> {
    public final HttpCall connection;

    public MetadataTextFetcher(HttpCall connection) {
        this.connection = connection;
    }

    @Override
    public final void execute(TaskResultSetter<String> taskSetter) {
        // Performs a synchronous (blocking) network request
        String metadata;
        // An IOException fails the task. Other exceptions are not caught here.
        try {
            // The whole response body is read into memory as one string.
            metadata = this.connection.execute().body.string();
            taskSetter.setResult(metadata);
        } catch (IOException e) {
            taskSetter.fail(e);
        }
    }
}
