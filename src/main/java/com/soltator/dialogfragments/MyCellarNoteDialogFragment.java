/*
 * Non-cancelable note editor. It preloads the note from arg_note, limits input to maxLength
 * characters and shows a live remaining-character count through NoteTextWatcher. On Save it passes
 * the text to the host activity, which must implement NoteCallback. Cancel only dismisses.
 */
package com.soltator.dialogfragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import dialogs.NoteTextWatcher;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.web.app.R;

import callbacks.NoteCallback;

public class MyCellarNoteDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Set to 512 in the constructor. It drives both the input length filter and the initial
     * remaining-characters text.
     */
    public final int maxLength;

    public String note;
    public EditText commentsEditText;
    public TextView charactersRemainingView;

    public MyCellarNoteDialogFragment() {
        maxLength = 512;
        // Together with builder.setCancelable(false), this blocks dismissal by back press or an
        // outside touch, so only Save or Cancel closes the dialog.
        setCancelable(false);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // If the host activity does not implement NoteCallback, this cast throws
        // ClassCastException.
        if (which == -1) { // Save
            ((NoteCallback) getActivity()).saveNote(commentsEditText.getText().toString());
        }

        dismiss();
    }

    private View getUserDataView() {
        // A null root is passed because the AlertDialog supplies the parent when the view is set
        // on it.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.user_data_layout, null);
        commentsEditText = view.findViewById(R.id.edtComments);
        charactersRemainingView = view.findViewById(R.id.txtCharectersRemaining);

        int length = maxLength;
        InputFilter[] FilterArray = new InputFilter[]{new InputFilter.LengthFilter(length)};
        commentsEditText.setFilters(FilterArray);
        // The counter starts at the full limit, for example 512 characters left.
        charactersRemainingView.setText(String.format(getString(R.string.charactersLeft), length));

        // The watcher is attached before setText below, so a preloaded note also passes through
        // it.
        commentsEditText.addTextChangedListener(new NoteTextWatcher(this));

        if (!TextUtils.isEmpty(note)) {
            commentsEditText.setText(note);
            // Places the cursor at the end of the preloaded text.
            commentsEditText.setSelection(note.length());
        }

        return view;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        FirebaseCrashlytics.getInstance().log("MyCellarNoteDialogFragment");
        // Must run before getUserDataView, which reads note. A missing key gives null and leaves
        // the field empty.
        note = getArguments().getString("arg_note");

        View userDataLayout = getUserDataView();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.note);

        builder.setCancelable(false);
        builder.setView(userDataLayout);

        builder.setPositiveButton(R.string.save_action, this);
        builder.setNegativeButton(R.string.cancel, this);

        return builder.create();
    }
}
