package network2;

import com.soltator.restmanager.jsonModels.OAuth;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a 401 by refreshing the access token once and repeating the request with the new one.
 * When another thread refreshed the token meanwhile, the request is repeated with that token.
 * Token requests themselves, requests that already failed after a refresh, and requests whose caller
 * set its own token (not the session's, added by AuthorizationInterceptor) are not retried.
 */
public final class TokenRefreshAuthenticator implements Authenticator {
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        Request request = response.request();
        if (ApiClient.isTokenRequest(request) || response.priorResponse() != null
                || request.tag(AuthorizationInterceptor.class) == null) {
            return null;
        }
        String sent = request.header("Authorization");
        if (sent == null || !sent.startsWith("Bearer ")) {
            return null;
        }
        String sentToken = sent.substring("Bearer ".length());
        synchronized (ApiClient.class) {
            String current = ApiClient.getAccessToken();
            if (current != null && !current.equals(sentToken)) {
                return request.newBuilder().header("Authorization", "Bearer " + current).build();
            }
            String refreshToken = ApiClient.currentOAuth.getRefreshToken();
            if (refreshToken == null) {
                return null;
            }
            retrofit2.Response<OAuth> refreshed = ApiClient.refreshToken(refreshToken);
            if (refreshed == null || !refreshed.isSuccessful() || refreshed.body() == null
                    || refreshed.body().getAccessToken() == null) {
                return null;
            }
            return request.newBuilder().header("Authorization", "Bearer " + refreshed.body().getAccessToken()).build();
        }
    }
}
