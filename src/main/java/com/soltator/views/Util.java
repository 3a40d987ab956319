package com.soltator.views;

import android.content.Context;
import android.util.TypedValue;

/** Unit conversion for views. */
public class Util {

    /** {@code dp} density-independent pixels in whole pixels (rounded). */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
