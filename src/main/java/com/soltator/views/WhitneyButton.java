/*
 * A button that loads the medium title font from resources when it is built. It keeps the default
 * typeface when the font is missing or fails to load.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

/** A button in the app's medium-weight title font. */
public class WhitneyButton extends AppCompatButton {

    public WhitneyButton(Context context) {
        this(context, null);
    }

    public WhitneyButton(Context context, AttributeSet attrs) {
        // This passes the theme's button style attribute, so the button looks like an ordinary
        // themed button apart from its font.
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public WhitneyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout editor preview skips loading the font.
        if (!isInEditMode()) {
            Typeface typeface = null;
            try {
                typeface = ResourcesCompat.getFont(context, R.font.graphik_medium);
            } catch (RuntimeException ignored) {
                // An unreadable font keeps the default one.
            }
            // A null font leaves the typeface that the theme or attributes already set.
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }
}
