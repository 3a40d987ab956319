package app.adapters;

import android.graphics.drawable.Drawable;

/**
 * One choice of an expandable choice list: its key, the text and icon shown, how many results it
 * has (shown when above 0) and whether it is checked.
 */
public final class SelectableItem {
    public Object key;
    public CharSequence text;
    public int count;
    /** Shown in preference to iconResId when set. */
    public Drawable iconDrawable;
    public Integer iconResId;
    public boolean checked;
}
