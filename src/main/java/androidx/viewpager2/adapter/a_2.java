package androidx.viewpager2.adapter;

import androidx.fragment.app.FragmentManager;

/**
 * Static helpers grouped in one class; each method stands alone and shares no state with the
 * others.
 */
public final class a_2 {
    /**
     * str_length is an offset from the end of str. For "abcdef" with str_length -2 and begin 1,
     * the result is "bcd". An end past the length throws.
     */
    public static String c(String str, int str_length, int begin) {
        return str.substring(begin, str.length() + str_length);
    }

    /**
     * For "t=" and 5 the result is "t=5".
     */
    public static String d(String str, long sec) {
        return new StringBuilder(str).append(sec).toString();
    }

    public static String e(int hdrAlgorithm) {
        if (hdrAlgorithm == 1) {
            return "HDRALGORITHM_STANDARD";
        }
        if (hdrAlgorithm == 2) {
            return "HDRALGORITHM_SINGLE_IMAGE";
        }
        // Unknown codes give the literal text "null", never a null reference.
        return "null";
    }

    /**
     * Matching is case-sensitive. A null name and an unknown name throw different exceptions.
     */
    public static int f(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        } else if (str.equals("off")) {
            return 1;
        } else {
            if (str.equals("even_distribution")) {
                return 2;
            }
            if (str.equals("incremental_distribution")) {
                return 3;
            }
            throw new IllegalArgumentException("No enum constant com.soltator.helpers.SmartOrderHelper.SmartOrderOnShopTweakValue." + str);
        }
    }

    public static androidx.fragment.app.FragmentTransaction a(FragmentManager manager, FragmentManager fm) {
        // Fails fast with a NullPointerException when manager is null, before fm is used.
        manager.getClass();
        return fm.beginTransaction();
    }
}
