package app.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose callbacks do nothing unless overridden; after each change it hands the
 * edited text to its listener, when one is set.
 */
public class TextWatcherAdapter implements TextWatcher {

    /** Told the text after every change. */
    public interface Listener {
        void afterTextChanged(Editable editable);
    }

    public Listener listener;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (listener != null) {
            listener.afterTextChanged(editable);
        }
    }
}
