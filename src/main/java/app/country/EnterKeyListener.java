package app.country;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor action listener that consumes actions triggered by the Enter key.
 */
public final class EnterKeyListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Consumes only Enter key events; editor actions that arrive with a null event return
        // false.
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
