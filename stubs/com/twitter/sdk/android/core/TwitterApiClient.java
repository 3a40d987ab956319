// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by any registry.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.MediaService;
import com.twitter.sdk.android.core.services.StatusesService;

import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Twitter REST services as the API answers a client without a signed-in user: every call gets
 * 401 "Could not authenticate you" back, without going to the network.
 */
public class TwitterApiClient {
    private static final String API_URL = "https://api.twitter.com/1.1/";

    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public AccountService getAccountService() {
        return getService(AccountService.class);
    }

    public StatusesService getStatusesService() {
        return getService(StatusesService.class);
    }

    public MediaService getMediaService() {
        return getService(MediaService.class);
    }

    @SuppressWarnings("unchecked")
    protected <T> T getService(Class<T> cls) {
        return (T) services.computeIfAbsent(cls, c -> Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // Every service method returns a call answering 401 with no network request,
                    // unlike Twitter Kit, whose Retrofit services send real requests to the
                    // Twitter API.
                    return new UnauthorizedCall<>(new Request.Builder().url(API_URL + c.getSimpleName()
                            .replace("Service", "").toLowerCase() + "/" + method.getName() + ".json").build());
                }));
    }

    static final class UnauthorizedCall<T> implements Call<T> {
        private final Request request;
        private boolean executed;
        private volatile boolean canceled;

        UnauthorizedCall(Request request) {
            this.request = request;
        }

        @Override
        public synchronized Response<T> execute() {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
            return Response.error(401, ResponseBody.create(MediaType.parse("application/json"),
                    "{\"errors\":[{\"code\":32,\"message\":\"Could not authenticate you.\"}]}"));
        }

        @Override
        public void enqueue(retrofit2.Callback<T> callback) {
            // The callback runs at once on the calling thread, unlike Retrofit, which runs
            // enqueued calls in the background.
            Response<T> response = execute();
            if (!canceled) {
                callback.onResponse(this, response);
            }
        }

        @Override
        public synchronized boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new UnauthorizedCall<>(request);
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
