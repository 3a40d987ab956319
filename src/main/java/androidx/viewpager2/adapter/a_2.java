/*
 * Unrelated static helpers: string slicing and concatenation, two name mappings for integer codes
 * and strings, and starting a fragment transaction.
 */
package androidx.viewpager2.adapter;

import androidx.fragment.app.FragmentManager;

public final class a_2 {
    /**
     * endOffset is an offset from the end of text. For "abcdef" with endOffset -2 and begin 1,
     * the result is "bcd". An end past the length throws.
     */
    public static String c(String text, int endOffset, int begin) {
        return text.substring(begin, text.length() + endOffset);
    }

    /**
     * For example, prefix "t=" with 5 gives "t=5".
     */
    public static String d(String prefix, long sec) {
        return new StringBuilder(prefix).append(sec).toString();
    }

    /**
     * Codes 1 and 2 map to their names; every other value gives the four-letter string "null", not
     * a null reference.
     */
    public static String e(int hdrAlgorithm) {
        if (hdrAlgorithm == 1) {
            return "HDRALGORITHM_STANDARD";
        }
        if (hdrAlgorithm == 2) {
            return "HDRALGORITHM_SINGLE_IMAGE";
        }
        return "null";
    }

    /**
     * Maps the three accepted names to 1, 2 and 3. A null name throws NullPointerException and any
     * other name throws IllegalArgumentException.
     */
    public static int f(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("off")) {
            return 1;
        } else {
            if (name.equals("even_distribution")) {
                return 2;
            }
            if (name.equals("incremental_distribution")) {
                return 3;
            }
            throw new IllegalArgumentException("No enum constant com.soltator.helpers.SmartOrderHelper.SmartOrderOnShopTweakValue." + name);
        }
    }

    /**
     * manager is only checked for null, which throws NullPointerException; the transaction comes
     * from fm.
     */
    public static androidx.fragment.app.FragmentTransaction a(FragmentManager manager, FragmentManager fm) {
        manager.getClass();
        return fm.beginTransaction();
    }
}
