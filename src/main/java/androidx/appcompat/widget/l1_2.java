package androidx.appcompat.widget;

import android.content.Context;
import android.util.Log;


/**
 * Small shared helpers of the app (kept under the package its callers import): a boolean
 * preference write, an error log line and string builders.
 */
public final class l1_2 {
    private l1_2() {
    }

    /** Starts a builder that holds text, for callers that append more to it. */
    public static StringBuilder d(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /** Joins message and value in a builder of the given starting capacity. */
    public static String b(int capacity, String message, int value) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(message);
        builder.append(value);
        return builder.toString();
    }

    /** Stores a boolean under key in the app's preferences ("wine_list"). */
    public static void f(Context context, String key, boolean value) {
        context.getSharedPreferences("wine_list", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /** Logs prefix followed by message as an error under tag. */
    public static void g(String prefix, String message, String tag) {
        Log.e(tag, prefix + message);
    }
}
