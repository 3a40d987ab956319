/*
 * Handles the confirm button of the account-deletion dialog by checking the text in
 * confirmationInput and moving DeleteAccountActivity to its next step. A correct word is tracked
 * first. When online, any saved credential held by the activity's CredentialManager is then
 * removed through the Credentials API and the deleted-confirmation step is shown. Otherwise an
 * error step is shown with a matching message.
 */
package app.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import analytics.Analytics;

import com.google.android.gms.auth.api.credentials.Credential;
import com.soltator.settings.DeleteAccountActivity;

import soltator.web.app.R;

import app.ui2.CredentialManager;

public final class ConfirmDeleteAccountListener implements DialogInterface.OnClickListener {
    public final EditText confirmationInput;
    public final DeleteAccountActivity activity;

    public ConfirmDeleteAccountListener(DeleteAccountActivity activity, EditText confirmationInput) {
        this.activity = activity;
        this.confirmationInput = confirmationInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeleteAccountActivity activity = this.activity;
        activity.getClass();
        // The match ignores case, so "delete" or "Delete" passes, while "DELET" or "DELETE " with
        // a trailing space falls through to the mistyped-word error at the end.
        if ("DELETE".equalsIgnoreCase(confirmationInput.getText().toString())) {
            // This event is recorded for every correct word, including the offline path that then
            // shows an error.
            activity.eventTracker.track(Analytics.AnalyticsEvent.App_Banner_Action, "Action", "Delete", "Banner", "Account deletion confirmation");
            if (app.ui.AppUtils.isNetworkConnected()) {
                CredentialManager credentialManager = activity.dialogController;
                com.google.android.gms.common.api.GoogleApiClient apiClient = credentialManager.apiClient;
                // Deletion happens only when both the API client and a pending credential are
                // present. If either is null, deletion is skipped, but the deleted confirmation is
                // still shown.
                if (apiClient != null) {
                    Credential pendingCredential = credentialManager.pendingCredential;
                    if (pendingCredential != null) {
                        com.google.android.gms.auth.api.Auth.CredentialsApi.delete(apiClient, pendingCredential);
                    }
                }
                activity.showStep(DeleteAccountActivity.Step.SHOW_ACCOUNT_DELETED_CONFIRMATION, null);
                return;
            }
            activity.showStep(DeleteAccountActivity.Step.SHOW_ERROR_MESSAGE, activity.getString(R.string.please_make_sure_you_are_online));
            return;
        }
        activity.showStep(DeleteAccountActivity.Step.SHOW_ERROR_MESSAGE, activity.getString(R.string.it_seems_like_you_mistyped_the_word_if_you_want_to_delete_your_account_type_x, "DELETE"));
    }
}
