package listeners;

import android.view.View;

/**
 * Handles a tap on one clickable part of a text (see
 * {@link com.soltator.views.SpannableTextView#addMultiOnTextClickedListener(SafeClickListener)}).
 */
public interface SafeClickListener {
    void onClick(View view);
}
