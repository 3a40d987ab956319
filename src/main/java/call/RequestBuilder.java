package call;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request with the type its JSON answer is read as.
 */
public final class RequestBuilder<T> {

    public final String baseUrl;
    public final RequestSpec spec;
    public final Class<T> type;
    public final Gson gson;

    private RequestBuilder(String baseUrl, RequestSpec spec, Class<T> type, Gson gson) {
        this.baseUrl = baseUrl;
        this.spec = spec;
        this.type = type;
        this.gson = gson;
    }

    public static <T> RequestBuilder<T> create(String baseUrl, RequestSpec spec, Class<T> type, Gson gson) {
        return new RequestBuilder<>(baseUrl, spec, type, gson);
    }

    /** The answer read as the type; an HTTP error status is thrown as an IOException. */
    public T read(Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code() + " for " + spec.request.url());
        }
        return gson.fromJson(body.charStream(), type);
    }
}
