/*
 * Watches the report note field. While text is changing it resets the field's text size and color.
 * After each change it shows how many of the 250 allowed characters are left, or resets the
 * counter when the field is empty or over the limit.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.soltator.activities.ReportInfoNoteActivity;

import soltator.web.app.R;

public final class CharacterCountWatcher implements TextWatcher {
    public final ReportInfoNoteActivity activity;

    public CharacterCountWatcher(ReportInfoNoteActivity reportInfoNoteActivity) {
        this.activity = reportInfoNoteActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ReportInfoNoteActivity reportInfoNoteActivity = this.activity;
        // Size unit 2 is TypedValue.COMPLEX_UNIT_SP, so the note is drawn at 14sp in the smoke
        // color on every keystroke.
        reportInfoNoteActivity.noteInput.setTextSize(2, 14.0f);
        reportInfoNoteActivity.noteInput.setTextColor(reportInfoNoteActivity.getResources().getColor(R.color.smoke));
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        ReportInfoNoteActivity reportInfoNoteActivity = this.activity;
        String text = reportInfoNoteActivity.noteInput.getText().toString();
        int length = text.length();
        // Both an empty field and one longer than 250 characters hand the counter back to the
        // activity's reset instead of showing a count.
        if (TextUtils.isEmpty(text) || length > 250) {
            reportInfoNoteActivity.resetCharactersLeft();
            return;
        }
        // Worked example: 240 characters leave 250 - 240 = 10, and exactly 250 leaves 0. Each
        // branch below passes the remaining count as both the plural quantity and the format
        // argument.
        length = 250 - length;
        if (length == 0) {
            reportInfoNoteActivity.charactersLeftText.setText(reportInfoNoteActivity.getResources().getQuantityString(R.plurals.characters_left_plural, 0, new Object[]{Integer.valueOf(0)}));
        } else if (length == 1) {
            reportInfoNoteActivity.charactersLeftText.setText(reportInfoNoteActivity.getResources().getQuantityString(R.plurals.characters_left_plural, 1, new Object[]{Integer.valueOf(1)}));
        } else {
            reportInfoNoteActivity.charactersLeftText.setText(reportInfoNoteActivity.getResources().getQuantityString(R.plurals.characters_left_plural, length, new Object[]{Integer.valueOf(length)}));
        }
    }
}
