/*
 * Text watcher that the cellar note dialog uses to keep its remaining-characters counter current
 * after every edit. It reads the dialog's maxLength and charactersRemainingView, and its two
 * callbacks for before and during a change do nothing.
 */
package dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.dialogfragments.MyCellarNoteDialogFragment;

import soltator.web.app.R;

/**
 * Keeps the cellar note dialog's counter at the number of characters still allowed.
 */
public final class NoteTextWatcher implements TextWatcher {
    public final MyCellarNoteDialogFragment dialog;

    public NoteTextWatcher(MyCellarNoteDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clamped at zero, so text past the limit shows 0 rather than a negative count. For
        // example, maxLength 200 with 150 characters gives 50, and with 230 characters it gives 0.
        int left = Math.max(0, dialog.maxLength - s.length());
        dialog.charactersRemainingView.setText(String.format(dialog.getString(R.string.charactersLeft), left));
    }
}
