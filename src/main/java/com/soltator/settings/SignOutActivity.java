package com.soltator.settings;

import android.os.Bundle;

import com.soltator.activities.BaseActivity;
import com.soltator.dialogfragments.SignOutDialogFragment;

import app.ui2.DateFormats;
import app.ui2.LogoutTask;

/**
 * The settings' sign-out row opens this screen (settings.xml): it asks with SignOutDialogFragment,
 * whose host it is, and on confirmation signs out with LogoutTask; once the session is reset the
 * start screen opens on a cleared task, and it sends the signed-out user to the landing page.
 * Dismissing the question closes this screen and leaves the user signed in.
 */
public class SignOutActivity extends BaseActivity implements SignOutDialogFragment.SignOutCallbacks, LogoutTask.LogoutListener {

    /** Sign-out was confirmed, so the dialog's dismissal no longer closes the screen. */
    public boolean signingOut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen gets the dialog back from the fragment manager.
        if (savedInstanceState == null) {
            new SignOutDialogFragment().show(getSupportFragmentManager(), "SignOutDialogFragment");
        }
    }

    @Override
    public void onSignOutConfirmed(boolean askForNPS) {
        signingOut = true;
        new LogoutTask(apiService, preferences, this, false, false).execute();
    }

    @Override
    public void onSignOutDismissed() {
        if (!signingOut) {
            finish();
        }
    }

    @Override
    public void onLogoutStarted() {
    }

    @Override
    public void onLogoutFinished() {
        DateFormats.navigate(this, true, false);
        finish();
    }
}
