package app.analytics;

import okhttp3.OkHttpClient;

/**
 * Entry point to the app's shared HTTP client.
 */
public interface HttpClientProvider {
    OkHttpClient getHttpClient();
}
