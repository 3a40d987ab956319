/*
 * Refreshes the cached set of languages that the translation service supports, at most once a day.
 * A stored access token is reused for up to 8 minutes; otherwise a new one is requested and saved
 * with the time it was issued. The token is then sent as a Bearer header to fetch the language
 * list, and its keys are stored as a string set together with the fetch time, which decides when
 * the next fetch happens.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.analytics.TranslateApiProvider;
import app.analytics.TranslateTokenApiProvider;

import app.util.ViewFinder;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.Language;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LoadBingSupportedLanguageWorker extends ConnectedWorker {

    public LoadBingSupportedLanguageWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public final ListenableWorker.Result performWork() {

        Context context = getApplicationContext();
        long t1 = CoreApplication.instance.getPreferences().getLong("PREF_KEY_BING_TIME_SINCE_LAST_GET_SUPPORTED_LANGUAGE_CALL", 0);
        // A stored time of 0 means no fetch has been saved yet; otherwise a fetch from 25 hours
        // ago passes, while one from 23 hours ago returns Success without any request.
        if (t1 == 0 || System.currentTimeMillis() - t1 > TimeUnit.DAYS.toMillis(1L)) {
            String accessToken = CoreApplication.instance.getPreferences().getString("PREF_KEY_BING_ACCESS_TOKEN", null);
            final long tokenDate = CoreApplication.instance.getPreferences().getLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", 0);
            try {
                if (accessToken == null || tokenDate == 0 || System.currentTimeMillis() - tokenDate > TimeUnit.MINUTES.toMillis(8L)) {
                    // Retrieve a new token when there is none or it is older than 8 minutes
                    Response<String> getTranslateTokenResponse =
                            ViewFinder.find(context, TranslateTokenApiProvider.class).getTranslateTokenApi().issueToken().execute();

                    if (getTranslateTokenResponse.isSuccessful()) {
                        accessToken = getTranslateTokenResponse.body();
                        // If the token request is unsuccessful, the stored token, if there is one,
                        // is still used below.
                        if (accessToken != null && !TextUtils.isEmpty(accessToken)) {
                            // Store the new access token
                            CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_BING_ACCESS_TOKEN", accessToken).commit();
                            // Save the time when the token was requested
                            CoreApplication.instance.getPreferences().edit().putLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", System.currentTimeMillis()).commit();
                        }
                    }
                }

                if (accessToken != null && !TextUtils.isEmpty(accessToken)) {
                    // Make the actual call to get the list of supported languages here
                    final String auth = "Bearer " + accessToken;
                    Response<Language> getSupportedLanguagesResponse =
                            ViewFinder.find(context, TranslateApiProvider.class).getTranslateApi().getLanguagesForTranslate(auth).execute();

                    if (getSupportedLanguagesResponse.isSuccessful()) {

                        Language language = getSupportedLanguagesResponse.body();
                        if (language != null && language.translation != null) {
                            // Only the map keys are kept as language codes; the values are
                            // ignored.
                            Set<String> languageCodes = new HashSet<>(language.translation.size());
                            for (Map.Entry<String, Object> entry : language.translation.entrySet()) {
                                languageCodes.add(entry.getKey());
                            }
                            CoreApplication.instance.getPreferences().edit().putStringSet("PREF_KEY_BING_SUPPORTED_LANGUAGES", new HashSet<>(languageCodes)).commit();
                            // The fetch time is saved only after a parsed list was stored, so an
                            // unsuccessful or empty response lets the next run try again instead
                            // of waiting a day.
                            CoreApplication.instance.getPreferences().edit().putLong("PREF_KEY_BING_TIME_SINCE_LAST_GET_SUPPORTED_LANGUAGE_CALL", System.currentTimeMillis()).commit();
                        }
                    } else {
                        Log.e("LoadBingSupportedLanguageWorker", "Error calling getLanguagesForTranslate");
                    }
                }
            } catch (IOException e) {
                Log.e("LoadBingSupportedLanguageWorker", "IOException", e);
                // A network error from either call returns Retry, while an HTTP error is only
                // logged and the job still returns Success.
                return new ListenableWorker.Result.Retry();
            }
        }
        return new ListenableWorker.Result.Success();
    }
}
