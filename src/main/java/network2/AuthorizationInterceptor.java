package network2;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the default headers and the session's bearer token to every request. A request that
 * already names an Authorization header keeps it, and token requests go without one.
 */
public final class AuthorizationInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> entry : ApiClient.defaultHeaders.entrySet()) {
            if (request.header(entry.getKey()) == null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        String accessToken = ApiClient.getAccessToken();
        if (accessToken != null && request.header("Authorization") == null && !ApiClient.isTokenRequest(request)) {
            // Marked as the session's, which TokenRefreshAuthenticator alone repeats with another token.
            builder.header("Authorization", "Bearer " + accessToken).tag(AuthorizationInterceptor.class, this);
        }
        Response response = chain.proceed(builder.build());
        // The server's clock, from the Date header, keeps getServerTime() in step with it.
        java.util.Date serverDate = response.headers().getDate("Date");
        if (serverDate != null) {
            ApiClient.serverTimeOffset = serverDate.getTime() - System.currentTimeMillis();
        }
        return response;
    }
}
