package com.soltator.settings;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.soltator.activities.BaseActivity;

import app.checkout3.ActivityCancelListener;
import app.dialog.DialogClickListener;

import soltator.web.app.R;

/**
 * Asks whether to restore the user's data: on yes the local data is dropped and the splash screen
 * downloads it again (DialogClickListener's restore case); cancelling leaves the screen.
 */
public class RestoreDataActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LauncherActivity has sent a signed-out user to sign-in.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.restore_data);
        builder.setMessage(R.string.restore_data_message);
        builder.setPositiveButton(R.string.yes, new DialogClickListener(this, 8));
        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel());
        builder.setOnCancelListener(new ActivityCancelListener(this, 4));
        builder.create().show();
    }
}
