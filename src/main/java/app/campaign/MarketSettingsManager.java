/*
 * Supplies the market settings for the current country code and keeps them in step with the
 * server. A read takes the row stored in the database. Without one, it builds defaults from two
 * fixed country lists. A refresh cancels any earlier request, then fetches the settings
 * asynchronously and stores the result. It notifies every registered listener only when the deals
 * or vc flag differs from the value read before storing.
 */
package app.campaign;

import android.text.TextUtils;
import android.util.Log;

import com.soltator.databasemanager.vivinomodels.MarketSettings;
import com.soltator.retrofit.SoltatorGoRestInterface;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import network2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class used to get market settings.
 */
public final class MarketSettingsManager {
  public interface MarketSettingsListener {
    void onMarketSettingsChanged();
  }
  /**
   * Shared static registry that the refresh callback walks.
   */
  public static final ArrayList<MarketSettingsListener> listeners = new ArrayList<>();
  /**
   * At most one refresh is tracked; a new refresh cancels the previous call before replacing it.
   */
  public static Call<MarketSettings> marketSettingsCall;
  public static final List<String> dealCountries = Arrays.asList("us", "dk", "gb", "de", "nl", "ch", "fr", "es", "it", "ie", "hk", "we", "mc", "sg", "au");
  public static final List<String> vcCountries = Arrays.asList("us", "dk", "gb", "de", "nl", "ch", "fr", "es", "it", "ie", "hk", "we", "mc", "sg", "au", "br", "se");
  /**
   * Example: code "br" with no stored row gives has_deals false and has_vc true, since it is only
   * in `vcCountries`. An empty code skips the database.
   */
  public static MarketSettings getMarketSettings2() {
    final String countryCode = ApiClient.getCountryCode();
    if (!TextUtils.isEmpty(countryCode)) {
      MarketSettings marketSettings = DatabaseHelper.getDaoSession().getMarketSettingsDao().load(countryCode);
      if (marketSettings != null) {
        return marketSettings;
      }
    }
    final MarketSettings marketSettings = new MarketSettings();
    marketSettings.setCountry_code(countryCode);
    marketSettings.setHas_deals(dealCountries.contains(countryCode));
    marketSettings.setHas_vc(vcCountries.contains(countryCode));
    return marketSettings;
  }
  /**
   * Reloads the market settings of the current country and notifies the listeners when deal or vc support changed.
   */
  public static void refreshMarketSettings() {
    try {
      if (marketSettingsCall != null) {
        marketSettingsCall.cancel();
      }

      final String countryCode = ApiClient.getCountryCode();
      if (!TextUtils.isEmpty(countryCode)) {
        final SoltatorGoRestInterface service = ApiClient.getClient().getRestInterface();
        marketSettingsCall = service.getMarketSettings(countryCode);
        marketSettingsCall.enqueue(new Callback<MarketSettings>() {
          @Override
          public void onResponse(Call<MarketSettings> call, Response<MarketSettings> response) {
            if (response.isSuccessful()) {
              // Read before `insertOrReplace`, so the comparison is between the stored and the
              // freshly fetched settings.
              MarketSettings oldSettings = getMarketSettings2();
              MarketSettings newSettings = response.body();
              try {
                DatabaseHelper.getDaoSession().getMarketSettingsDao().insertOrReplace(newSettings);
              } catch (Exception ex) {
                Log.w("f", "Exception", ex);
              }

              // Only a change in one of the two flags notifies listeners; other field changes do
              // not.
              if ((oldSettings.getHas_vc() != newSettings.getHas_vc() || oldSettings.getHas_deals() != newSettings.getHas_deals())) {
                for (MarketSettingsListener listener: listeners) {
                  listener.onMarketSettingsChanged();
                }
              }

            }
          }

          @Override
          public void onFailure(Call<MarketSettings> call, Throwable t) {
          }
        });
      }
    } catch (Exception ex) {
      ex.toString();
      // Failures while starting the request are recorded instead of thrown to the caller.
      FirebaseCrashlytics.getInstance().recordException(ex);
    }
  }
}
