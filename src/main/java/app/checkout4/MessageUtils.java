package app.checkout4;

import android.content.Context;

/**
 * Texts of the checkout screens in the app's current language.
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    /** The string resource in the language of the context's configuration. */
    public static String getLocalisedString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
