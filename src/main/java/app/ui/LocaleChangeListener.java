/*
 * Applies a new app locale when the localeCode preference changes on the new profile screen, then
 * recreates the activity so its views are rebuilt in that locale. Changes to other keys are
 * ignored.
 */
package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import app.locale.LocaleProvider;
import com.soltator.activities.NewProfileActivity;

public final class LocaleChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final NewProfileActivity activity;

    public LocaleChangeListener(NewProfileActivity newProfileActivity) {
        this.activity = newProfileActivity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        Activity activity = this.activity;
        if ("localeCode".equals(str)) {
            // A missing value falls back to en. Splitting on underscore turns pt_BR into language
            // pt and country BR, while en yields a single part.
            String[] parts = sharedPreferences.getString("localeCode", "en").split("_");
            // the last argument is the mask of parameters left at their defaults
            if (parts.length == 2) {
                LocaleProvider.getInstance().applyLocale(activity, parts[0], parts[1]);
            } else {
                // Any count other than two, such as a_b_c, uses only the first part as the
                // language.
                LocaleProvider.getInstance().applyLocale(activity, parts[0]);
            }
            activity.recreate();
        }
    }
}
