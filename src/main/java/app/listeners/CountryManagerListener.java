package app.listeners;

import com.soltator.jsonModels.CountryManager;

/**
 * Told, on the main thread, once the country manager for the user's country has loaded.
 */
public interface CountryManagerListener {
    void onCountryManagerLoaded(CountryManager countryManager);
}
