package app.analytics;

import com.soltator.retrofit.SoltatorGoRestInterface;

/**
 * Entry point to the app's REST API.
 */
public interface GoRestApiProvider {
    SoltatorGoRestInterface getGoRestApi();
}
