package app.analytics;

import com.soltator.retrofit.SoltatorTranslateRestInterface;

/**
 * Entry point to the translation API.
 */
public interface TranslateApiProvider {
    SoltatorTranslateRestInterface getTranslateApi();
}
