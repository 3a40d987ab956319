package com.soltator.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

/**
 * A free-text profile field of the settings (bio, website): the settings edit it in
 * SoltatorEditTextPrefsDialogFragment, which limits its length, instead of the plain dialog.
 */
public class SoltatorEditTextPreference
        extends EditTextPreference {
    public SoltatorEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoltatorEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
