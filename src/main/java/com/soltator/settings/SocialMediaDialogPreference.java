package com.soltator.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A connected social network in the settings; tapping it asks, in SocialMediaDialogFragmentCompat,
 * whether to disconnect it. Needs a network connection.
 */
public class SocialMediaDialogPreference
        extends DialogPreference {
    public SocialMediaDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialMediaDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
