package app.analytics;

import com.soltator.retrofit.SoltatorTranslateTokenRestInterface;

/**
 * Entry point to the API that issues translation tokens.
 */
public interface TranslateTokenApiProvider {
    SoltatorTranslateTokenRestInterface getTranslateTokenApi();
}
