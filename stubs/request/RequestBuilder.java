// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package request;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;

import app.task2.TaskResultSetter;
import com.salesforce.android.service.common.utilities.threading.Job;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** One prepared API request: runs once as a job and settles with its JSON answer read as the given type. */
public final class RequestBuilder implements Job<Object> {
    public final OkHttpClient client;
    public final Request request;
    public final Class<?> responseType;
    public final Gson gson;

    public RequestBuilder(OkHttpClient client, Request request, Class<?> responseType, Gson gson) {
        this.client = client;
        this.request = request;
        this.responseType = responseType;
        this.gson = gson;
    }

    @Override
    public void execute(TaskResultSetter<Object> setter) {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                setter.fail(new IOException("HTTP " + response.code() + " for " + request.url()));
                return;
            }
            ResponseBody body = response.body();
            if (body != null) {
                try (Reader reader = body.charStream()) {
                    Object value = gson.fromJson(reader, responseType);
                    if (value != null) {
                        setter.setResult(value);
                    }
                }
            }
            setter.cancel2();
        } catch (IOException | RuntimeException e) {
            setter.fail(e);
        }
    }
}
