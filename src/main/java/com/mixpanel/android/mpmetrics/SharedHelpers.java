package com.mixpanel.android.mpmetrics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.RequestCreator;

/**
 * Shared helpers of the app kept under the package its callers import: inflating a layout for a
 * parent, the crop of a fitted image request and a string builder start.
 */
public final class SharedHelpers {
    private SharedHelpers() {
    }

    /** Inflates layoutRes with the parent's context, attaching to root when attach is true. */
    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attach);
    }

    /** A fitted request fills its target and crops the overflow around the center. */
    public static void centerCrop(RequestCreator request) {
        request.centerCrop();
    }

    /** Starts a builder holding text followed by separator. */
    public static StringBuilder startBuilder(String text, String separator) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        builder.append(separator);
        return builder;
    }

    /**
     * The int codes of the markets: 1 to n for the entries of on.Country2 in declaration order
     * (1 Australia ... 19 United States, then Other).
     */
    public static int[] marketCodes() {
        int[] values = new int[on.Country2.values().length];
        for (int i = 0; i < values.length; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The lowercase country code of a market code from marketCodes(); null for Other. */
    public static String marketCountryCode(int value) {
        return on.Country2.values()[value - 1].getCode();
    }
}
