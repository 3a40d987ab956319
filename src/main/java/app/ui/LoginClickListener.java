/*
 * Starts an email sign-in with credentials captured at construction when the dialog button is
 * clicked. In order, it tracks the login event, shows a progress dialog that it stores on the
 * activity, copies the credentials onto the activity and calls the async login. The last step
 * passes true and the activity's tracker.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.soltator.activities.NewProfileActivity;

import analytics.Analytics;
import auth.AuthHelper;

import soltator.web.app.R;

/**
 * Signs in with the given credentials when the dialog button is clicked.
 */
public final class LoginClickListener implements DialogInterface.OnClickListener {
    public final String username;
    public final String password;
    public final NewProfileActivity activity;

    public LoginClickListener(
            NewProfileActivity activity,
            String username,
            String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i1) {
        int defaultInt = NewProfileActivity.DEFAULT_INT;
        final NewProfileActivity activ = this.activity;
        activ.eventTracker.track(Analytics.AnalyticsEvent.NEW_PROFILE_BUTTON_LOGIN);
        ProgressDialog dialog = new ProgressDialog(activ);
        // Stored on the activity before it is configured, so the lines below and any later code
        // reach the same dialog through loadingDialog.
        activ.loadingDialog = dialog;
        dialog.setTitle(activ.getResources().getString(R.string.signing_in_txt));
        activ.loadingDialog.setMessage(activ.getResources().getString(R.string.please_wait));
        activ.loadingDialog.setIndeterminate(false);
        // With cancelable off, the back key cannot close the dialog while sign-in runs.
        activ.loadingDialog.setCancelable(false);
        activ.loadingDialog.show();
        activ.email = this.username;
        activ.password = this.password;
        AuthHelper.loginWithEmailAsync(
                this.username,
                this.password,
                true,
                activ.eventTracker
        );


    }
}
