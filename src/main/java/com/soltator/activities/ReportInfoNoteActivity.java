package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.CharacterCountWatcher;
import soltator.web.app.R;

/**
 * The note of a report about wrong information: up to 250 characters, with a counter of the
 * characters left. Send returns the note to the caller under "note"; a note passed in under "note"
 * is shown for editing.
 */
public class ReportInfoNoteActivity extends AppCompatActivity {
    public static final int MAX_LENGTH = 250;

    public EditText noteInput;
    public TextView charactersLeftText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        noteInput = new EditText(this);
        charactersLeftText = new TextView(this);
        Button send = new Button(this);
        send.setText(R.string.send);
        root.addView(noteInput);
        root.addView(charactersLeftText);
        root.addView(send);
        setContentView(root);

        noteInput.addTextChangedListener(new CharacterCountWatcher(this));
        String note = savedInstanceState != null
                ? savedInstanceState.getString("note")
                : getIntent().getStringExtra("note");
        if (note != null) {
            noteInput.setText(note);
        } else {
            resetCharactersLeft();
        }
        send.setOnClickListener(view -> {
            String text = noteInput.getText().toString();
            // A note over the limit is not sent.
            if (text.length() > MAX_LENGTH) {
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("note", text));
            finish();
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("note", noteInput.getText().toString());
    }

    /** Shows the full allowance, as for an empty note. */
    public void resetCharactersLeft() {
        charactersLeftText.setText(getResources().getQuantityString(R.plurals.characters_left_plural, MAX_LENGTH, MAX_LENGTH));
    }
}
