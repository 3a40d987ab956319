/*
 * Builds one OkHttpClient, Gson and Executor per client, with defaults for what the builder leaves
 * null. buildSpec turns a RequestTemplate into a RequestSpec from the current baseUrl and a
 * running number; Executor.execute sends a RequestBuilder's spec on a cached thread pool and
 * reports through a TaskCompletionSource2.
 */
package http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import api.RequestTemplate;
import app.task2.TaskCompletionSource2;
import call.RequestBuilder;
import call.RequestSpec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Sends a chat service's JSON requests to its base URL, which a server may switch. Requests run
 * on a background thread; each task gets the answer, then completes, or fails.
 */
public final class HttpClient {

    public final OkHttpClient okHttpClient;
    public final Gson gson;
    public final Executor executor;
    public String baseUrl;
    /**
     * Counts specs built so far; buildSpec adds it to the caller's id: with 100 passed each time,
     * ids are 100, 101, 102.
     */
    private int requestCount;

    public HttpClient(HttpClientBuilder builder) {
        this.okHttpClient = builder.okHttpClient != null ? builder.okHttpClient : new OkHttpClient();
        this.gson = (builder.gsonBuilder != null ? builder.gsonBuilder : new GsonBuilder()).create();
        this.baseUrl = builder.baseUrl;
        this.executor = new Executor();
    }

    /**
     * Only specs built afterwards use the new URL; specs already built keep theirs.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The template's request against the current base URL, numbered from requestId on. */
    public synchronized RequestSpec buildSpec(RequestTemplate template, int requestId) {
        // Synchronized, so two threads never read the same count.
        return new RequestSpec(template.create(baseUrl), requestId + requestCount++);
    }

    public final class Executor {
        /**
         * Creates threads as needed and reuses idle ones, so requests run side by side.
         */
        private final ExecutorService threads = Executors.newCachedThreadPool();

        public <T> TaskCompletionSource2<T> execute(final RequestBuilder<T> request) {
            final TaskCompletionSource2<T> task = new TaskCompletionSource2<>();
            threads.execute(new Runnable() {
                @Override
                public void run() {
                    // The response is closed after read returns, so read must take what it needs
                    // from the body first.
                    try (Response response = okHttpClient.newCall(request.spec.request).execute()) {
                        T result = request.read(response);
                        task.setResultValue(result);
                        task.setCompleted();
                    } catch (Exception e) {
                        task.setFailure(e);
                    }
                }
            });
            return task;
        }
    }

    public static final class HttpClientBuilder {
        public GsonBuilder gsonBuilder;
        public String baseUrl;
        public OkHttpClient okHttpClient;

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
