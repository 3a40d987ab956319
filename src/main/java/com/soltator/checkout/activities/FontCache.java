package com.soltator.checkout.activities;

import android.graphics.Typeface;

/**
 * Typefaces of the checkout screens that are not app fonts. The heavy display face is the
 * platform's black sans-serif.
 */
public final class FontCache {
    public static final Typeface HELVETICA_NEUE_BLACK = Typeface.create("sans-serif-black", Typeface.NORMAL);

    private FontCache() {
    }
}
