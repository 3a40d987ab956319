/*
 * Runs account deletion as a chain of dialogs, one per launch of this activity. onCreate reads a
 * Step and an optional error message from the intent and shows the matching AlertDialog. showStep
 * moves on by starting a fresh instance with new extras and finishing the current one. A missing
 * step falls through to the first question. That question's wording depends on how many wines the
 * user has stored.
 */
package com.soltator.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import analytics.Analytics;

import app.checkout2.DialogCancelListener;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;

import app.dialog.DialogClickListener;

import app.ui2.CredentialManager;
import app.ui2.UserVintageUtils;

import app.checkout3.ActivityCancelListener;

import app.settings.ConfirmDeleteAccountListener;
import app.settings.DeleteAccountDialogListener;

import app.ui.ActivityDismissListener;
import app.ui.CancelDialogListener;
import app.ui.DismissListener2;

import soltator.web.app.R;

public class DeleteAccountActivity
        extends BaseActivity implements app.ui2.LogoutTask.LogoutListener {
    public static final int DEFAULT_MODE = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getIntent() != null) {
            // getSerializableExtra gives null when the extra is absent. A null step matches none
            // of the equals checks below and so leads to the first question.
            this.step = (DeleteAccountActivity.Step) this.getIntent().getSerializableExtra("EXTRA_STEP");
            this.errorMessage = this.getIntent().getStringExtra("EXTRA_ERROR_MESSAGE");
        }

        // The CredentialManager is created and connected on every step, before any dialog is
        // shown.
        this.dialogController = new CredentialManager(this);

        this.dialogController.connectClient(null);

        AlertDialog.Builder builder = null;
        if (DeleteAccountActivity.Step.CONFIRM.equals(this.step)) {
            View deleteAccountFields = LayoutInflater.from(this).inflate(R.layout.delete_account_input_layout, null);
            final EditText deleteField = deleteAccountFields.findViewById(R.id.input);

            this.eventTracker.track(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "Account deletion confirmation");

            builder = new AlertDialog.Builder(this);
            // The keyword is appended as a literal after the localized prompt, so it stays the
            // same in every language. ConfirmDeleteAccountListener receives the input field.
            builder.setTitle(this.getString(R.string.to_delete_your_account_type) + " DELETE");
            builder.setView(deleteAccountFields);
            builder.setNegativeButton(R.string.cancel, new DeleteAccountDialogListener(this, 0));
            builder.setPositiveButton(R.string.delete, new ConfirmDeleteAccountListener(this, deleteField));
            builder.setOnDismissListener(new DismissListener2(this, 1));
            builder.setOnCancelListener(new CancelDialogListener(this, 1));
            builder.create().show();
        } else if (DeleteAccountActivity.Step.SHOW_ERROR_MESSAGE.equals(this.step)) {
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error);
            builder.setMessage(this.errorMessage);
            builder.setPositiveButton(R.string.ok_cpital, new DeleteAccountDialogListener(this, 1));
            builder.setOnDismissListener(new DismissListener2(this, 1));
            builder.setOnCancelListener(new DialogCancelListener(this, 2));
            builder.create().show();
        } else if (DeleteAccountActivity.Step.SHOW_ACCOUNT_DELETED_CONFIRMATION.equals(this.step)) {
            this.eventTracker.track(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "Account has been deleted");
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.your_account_has_been_deleted);
            builder.setPositiveButton(R.string.ok_cpital, new com.facebook.login.DialogClickDispatcher(this, 6));
            Dialog dialog = builder.create();
            // The deleted-account dialog can't be left by back or an outside touch; only its OK
            // button closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            String message;
            // The count chooses the wording: 0 gives the plain question, and 3 gives the plural
            // string with 3 filled in.
            long winesCount = UserVintageUtils.countByUser(CoreApplication.getCurrentUserId());
            if (winesCount == 0L) {
                message = this.getString(R.string.are_you_sure_you_want_to_delete_your_account);
            } else {
                // The count is cast to int only to pick the plural form; the long value is what
                // gets formatted into the text.
                message = this.getResources().getQuantityString(R.plurals.are_you_sure_you_want_to_delete_your_account_with_x_wines, (int) winesCount, winesCount);
            }
            builder = new AlertDialog.Builder(this);
            builder.setTitle(message);
            builder.setNegativeButton(R.string.no, new DeleteAccountDialogListener(this, 0));
            builder.setPositiveButton(R.string.yes, new DialogClickListener(this, 7));
            builder.setOnDismissListener(new ActivityDismissListener(this, 2));
            builder.setOnCancelListener(new ActivityCancelListener(this, 3));
            builder.create().show();
        }
    }

    public final void showStep(DeleteAccountActivity.Step step, String errorMessage) {
        // Launching a fresh instance gives each step its own onCreate and dialog, rather than
        // swapping dialogs in place.
        Intent intent = new Intent(this, DeleteAccountActivity.class);
        intent.putExtra("EXTRA_STEP", step);
        // With no error message, no extra is set and the next instance reads null.
        if (errorMessage != null) {
            intent.putExtra("EXTRA_ERROR_MESSAGE", errorMessage);
        }

        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void onLogoutStarted() {
    }

    /** The account is deleted and the session cleared: the start screen opens, as after a sign-out. */
    @Override
    public void onLogoutFinished() {
        app.ui2.DateFormats.navigate(this, true, false);
        finish();
    }

    /**
     * Null until onCreate reads the intent, and null is handled like ASK.
     */
    public DeleteAccountActivity.Step step;
    public String errorMessage;
    public CredentialManager dialogController;
    public static final int REQUEST_CODE = 0;

    /**
     * These values travel in EXTRA_STEP. onCreate never compares against ASK; that step reaches
     * the final else branch just like a missing step.
     */
    public static enum Step {
        ASK,
        CONFIRM,
        SHOW_ERROR_MESSAGE,
        SHOW_ACCOUNT_DELETED_CONFIRMATION;

        Step() {
        }
    }
}
