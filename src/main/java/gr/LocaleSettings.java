package gr;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The app's locale setting, kept in its own preferences file: either follow the system's locale
 * (the default) or a locale the user picked.
 */
public final class LocaleSettings {
    public static final String FILE = "locale_settings";
    public static final String KEY_FOLLOW_SYSTEM = "follow_system";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_VARIANT = "variant";

    public final SharedPreferences preferences;

    /**
     * Returned by getLocale() until a locale is stored.
     */
    public final Locale defaultLocale;

    public LocaleSettings(Context context, Locale defaultLocale) {
        this.preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        this.defaultLocale = defaultLocale;
    }

    public boolean usesSystemLocale() {
        return preferences.getBoolean(KEY_FOLLOW_SYSTEM, true);
    }

    public void setUsesSystemLocale(boolean follow) {
        preferences.edit().putBoolean(KEY_FOLLOW_SYSTEM, follow).apply();
    }

    /**
     * True when the stored locale follows the system's, so a change of the system locale is
     * stored; false when the user pinned one.
     */
    public boolean hasStoredLocale() {
        return usesSystemLocale();
    }

    public Locale getLocale() {
        String language = preferences.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return defaultLocale;
        }
        return new Locale(language, preferences.getString(KEY_COUNTRY, ""), preferences.getString(KEY_VARIANT, ""));
    }

    public void setLocale(Locale locale) {
        preferences.edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .putString(KEY_VARIANT, locale.getVariant())
                .apply();
    }
}
