package com.soltator.settings;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A profile field that may not be left empty (alias, first and last name): its dialog refuses an
 * empty value.
 */
public class NonEmptyEditTextPreference
        extends SoltatorEditTextPreference {
    public NonEmptyEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonEmptyEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
