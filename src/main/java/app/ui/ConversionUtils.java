/*
 * Small static helpers: three-valued codes mapped to flag values, sizes and shadow type names,
 * plus string trimming and joining, hash mixing, price formatting and Gson parsing. None of them
 * keep state, so they can be called in any order.
 */
package app.ui;

import app.locale.LocaleProvider;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import com.google.gson.Gson;
import com.soltator.views.TextUtils;

import java.util.Currency;
import java.util.List;

/**
 * onComplete (the end of an in-app review flow) does nothing. The rest of the class is
 * independent static helpers.
 */
public final class ConversionUtils implements OnCompleteListener<Void> {
    @Override
    public void onComplete(Task<Void> task) {
    }

    /**
     * Codes 1, 2 and 3 map to 3, 1 and 2. Any other code reaches throw null, which throws a
     * NullPointerException, and the three mappers below do the same.
     */
    public static int toFlagValue(int i) {
        if (i == 1) {
            return 3;
        }
        if (i == 2) {
            return 1;
        }
        if (i == 3) {
            return 2;
        }
        throw null;
    }

    /**
     * Code 2 gives 512 here but 384 in toThumbnailSize; codes 1 and 3 give 96 and -1 in both.
     */
    public static int toLargeSize(int i) {
        if (i == 1) {
            return 96;
        }
        if (i == 2) {
            return 512;
        }
        if (i == 3) {
            return -1;
        }
        throw null;
    }

    public static int toThumbnailSize(int i) {
        if (i == 1) {
            return 96;
        }
        if (i == 2) {
            return 384;
        }
        if (i == 3) {
            return -1;
        }
        throw null;
    }

    public static String shadowTypeName(int i) {
        if (i == 1) {
            return "SHADOW_NONE";
        }
        if (i == 2) {
            return "SHADOW_OUTLINE";
        }
        if (i == 3) {
            return "SHADOW_BACKGROUND";
        }
        throw null;
    }

    /**
     * String.valueOf turns a null string into "null", so (null, 1) gives 5, just as ("abcd", 1)
     * does.
     */
    public static int lengthWithOffset(String str, int i) {
        return String.valueOf(str).length() + i;
    }

    public static String formatPrice(double d, Currency currency) {
        return TextUtils.avgPriceFormatter(d, currency, LocaleProvider.getInstance().getLocale());
    }

    /**
     * Drops i2 characters from the front and i from the end, so ("abcdef", 1, 2) gives "cde"; if i
     * + i2 exceeds the length it throws StringIndexOutOfBoundsException.
     */
    public static String substringTrimmed(String str, int i, int i2) {
        return str.substring(i2, str.length() - i);
    }

    /**
     * Integer.hashCode(i) is i itself, so (1, 2, 31) gives 93; large values wrap on overflow.
     */
    public static int hashCombine(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }

    public static String concatFive(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5).toString();
    }

    public static Object fromJson(Class cls, String str) {
        return new Gson().fromJson(str, cls);
    }

    public static int hashListCombine(List list, int i, int i2) {
        return (list.hashCode() + i) * i2;
    }
}
