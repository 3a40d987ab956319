package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ReportInfoFinishTask;

/**
 * Reports wrong information about the vintage passed under "VINTAGE_ID": the note is taken in
 * ReportInfoNoteActivity and handed back to the caller with the vintage id. Leaving the note screen
 * without sending leaves this screen too.
 */
public class ReportInfoActivity extends AppCompatActivity {
    public static final int REQUEST_NOTE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, ReportInfoNoteActivity.class), REQUEST_NOTE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_NOTE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("VINTAGE_ID", getIntent().getLongExtra("VINTAGE_ID", 0L));
        result.putExtra("note", data.getStringExtra("note"));
        new ReportInfoFinishTask(this, result).run();
    }
}
