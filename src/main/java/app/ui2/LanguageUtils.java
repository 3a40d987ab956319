/*
 * Chooses a language from the supported set stored in preferences under
 * PREF_KEY_BING_SUPPORTED_LANGUAGES. pickLanguage tries, in order, the device's first locale, a
 * regional variant of it, and the app's own language code. isOtherLanguage tells whether a
 * language is supported and yet differs from that pick.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.soltator.CoreApplication;

import java.util.Set;

import app.locale.LocaleProvider;

public final class LanguageUtils {
    public static final int NONE = 0;

    public static Set<String> getBingLanguages() {
        SharedPreferences prefs = CoreApplication.instance.preferences();
        // Returns null when the set was never stored, which makes pickLanguage return null as
        // well.
        return prefs.getStringSet("PREF_KEY_BING_SUPPORTED_LANGUAGES", null);
    }

    public static String pickLanguage(Set<String> bingLanguages) {
        String selected = null;

        if (bingLanguages != null) {
            Configuration config = Resources.getSystem().getConfiguration();
            LocaleList list = config.getLocales();

            String deviceLang = null;
            if (list != null && !list.isEmpty()) {
                // Only the first, most preferred device locale is consulted.
                deviceLang = list.get(0).getLanguage();
            }

            if (deviceLang != null) {
                if (bingLanguages.contains(deviceLang)) {
                    selected = deviceLang;
                } else {

                    // Example: device "pt" with the set {"pt-BR","pt-PT"} picks whichever matching
                    // entry the set's iteration reaches first.
                    for (String lang : bingLanguages) {
                        if (lang.contains("-")
                                && lang.startsWith(deviceLang.concat("-"))) {
                            selected = lang;
                            break;
                        }
                    }
                }
            }

            // Falls back to the app's language only when no device match was found, and returns
            // null if that is unsupported too.
            if (selected == null) {
                String appLang = LocaleProvider.getInstance().getLanguageCode();
                if (bingLanguages.contains(appLang)) {
                    selected = appLang;
                }
            }
        }

        return selected;
    }

    public static boolean isOtherLanguage(String language, Set<String> bingLanguages) {
        // Example: with the set {"en","fr"} and pick "en", "fr" gives true, while "en", "de", an
        // empty language or a null language give false.
        boolean result = TextUtils.isEmpty(language)
                || bingLanguages == null
                || !bingLanguages.contains(language)
                || language.equals(pickLanguage(bingLanguages));

        return !result;
    }

    public static class TranslationBase {
    }

    public static final class TranslationEntry extends TranslationBase {
        public String text;

        public String key;

        public String languageCode;
    }
}
