/*
 * Translates text handed to a popover activity through its intent. run picks the work by kind, and
 * translate gets a bearer token, calls the translation service and posts the first result to the
 * activity's two text views. Both Retrofit calls use execute(), which blocks, so run belongs on a
 * worker thread; only the view update goes through runOnUiThread. The token and the time it was
 * issued live in the app's shared preferences. Any failure is logged and ends the work without
 * touching the views.
 */
package androidx.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.BingTranslate;
import com.soltator.restmanager.jsonModels.Translation;
import com.soltator.retrofit.SoltatorTranslateRestInterface;
import com.soltator.retrofit.SoltatorTranslateTokenRestInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.analytics.TranslateApiProvider;
import app.analytics.TranslateTokenApiProvider;
import app.locale.LocaleProvider;
import app.ui.PopoverHostActivity;
import app.util.ViewFinder;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * Runnable of the app that runs the work chosen by kind on its owner:
 * 22, on a background thread, translates the popover's BUNDLE_KEY_TEXT_TO_TRANSLATE into the app
 * language and shows it, with the source language, on the main thread.
 * Each owner type has its own constructor, so an owner whose work is not written here yet does not
 * compile against this class.
 */
public final class TranslateTextRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public TranslateTextRunnable(PopoverHostActivity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 22:
                translate((PopoverHostActivity) owner);
                return;
            default:
                // Any kind other than 22 throws, since no other work is handled here.
                throw new IllegalStateException("No work of kind " + kind);
        }
    }

    private static void translate(final PopoverHostActivity activity) {
        String text = activity.getIntent().getStringExtra("BUNDLE_KEY_TEXT_TO_TRANSLATE");
        String from = activity.getIntent().getStringExtra("BUNDLE_KEY_FROM");
        // An API already set on the activity wins; otherwise it is looked up through ViewFinder
        // from a provider.
        SoltatorTranslateTokenRestInterface tokenApi = activity.translateTokenApi != null
                ? activity.translateTokenApi : ViewFinder.find(activity, TranslateTokenApiProvider.class).getTranslateTokenApi();
        SoltatorTranslateRestInterface translateApi = activity.translateApi != null
                ? activity.translateApi : ViewFinder.find(activity, TranslateApiProvider.class).getTranslateApi();
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        try {
            // The token is shared with LoadBingSupportedLanguageWorker and renewed after 8 minutes.
            String accessToken = preferences.getString("PREF_KEY_BING_ACCESS_TOKEN", null);
            long tokenDate = preferences.getLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", 0);
            // A missing token or a zero timestamp forces a new token. Example: a token issued 9
            // minutes ago gives 540000 ms, more than 480000, so a new one is fetched.
            if (accessToken == null || tokenDate == 0 || System.currentTimeMillis() - tokenDate > TimeUnit.MINUTES.toMillis(8L)) {
                Response<String> tokenResponse = tokenApi.issueToken().execute();
                // A failed response or an empty body leaves no usable token, so the work stops and
                // nothing is cached.
                accessToken = tokenResponse.isSuccessful() ? tokenResponse.body() : null;
                if (TextUtils.isEmpty(accessToken)) {
                    Log.e("TranslationActivity", "Error calling issueToken");
                    return;
                }
                // The token and its issue time are saved together so the next call can reuse the
                // token. commit writes at once, which is acceptable off the main thread.
                preferences.edit().putString("PREF_KEY_BING_ACCESS_TOKEN", accessToken)
                        .putLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", System.currentTimeMillis()).commit();
            }
            // An empty source language lets the service detect it.
            Response<BingTranslate[]> response = translateApi.translate("Bearer " + accessToken,
                    Collections.singletonList(new Translation(text)), TextUtils.isEmpty(from) ? null : from,
                    LocaleProvider.getInstance().getLocale().getLanguage()).execute();
            BingTranslate[] results = response.body();
            // These checks guard the index 0 and get(0) reads below against an empty or partial
            // response.
            if (!response.isSuccessful() || results == null || results.length == 0
                    || results[0].translations == null || results[0].translations.isEmpty()) {
                Log.e("TranslationActivity", "Error calling translate");
                return;
            }
            final String translated = results[0].translations.get(0).text;
            // Without a source language the label names English.
            final String language = TextUtils.isEmpty(from) ? Locale.ENGLISH.getLanguage() : from;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Views may only be changed on the main thread, hence the posted Runnable.
                    activity.translatedTextView.setText(translated);
                    activity.translatedFromView.setText(String.format(
                            activity.getResources().getString(R.string.translated_from_language_by),
                            new Locale(language).getDisplayLanguage()));
                }
            });
        } catch (IOException e) {
            // An IOException from either call is only logged, and the views keep their old text.
            Log.e("TranslationActivity", "Exception: " + e);
        }
    }
}
