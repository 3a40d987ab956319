package a6;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The locale part of the app's helpers: reads the locale of a configuration or of the system, and
 * applies a locale to a context's resources.
 */
public final class LabelScanManager {

    /**
     * The locale the device is set to, whatever the app applied to its own resources.
     */
    public Locale getSystemLocale() {
        return localeFrom(Resources.getSystem().getConfiguration());
    }

    /**
     * The first locale of the configuration.
     */
    public static Locale localeFrom(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = configuration.getLocales();
            return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
        }
        return configuration.locale;
    }

    /**
     * Makes the locale the JVM default and applies it to the context's resources.
     */
    public static void updateLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        applyLocale(context, locale);
    }

    /**
     * Applies the locale to the context's resources, so strings and formats follow it. Nothing
     * changes when they already use it.
     */
    @SuppressWarnings("deprecation")
    public static void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration current = resources.getConfiguration();
        if (locale.equals(localeFrom(current))) {
            return;
        }
        Configuration configuration = new Configuration(current);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.locale = locale;
        }
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
