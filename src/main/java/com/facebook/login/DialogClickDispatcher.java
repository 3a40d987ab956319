package com.facebook.login;

import android.content.DialogInterface;

import app.dialog.EndSessionDialog;
import app.ui2.LogoutTask;

import com.soltator.settings.DeleteAccountActivity;

/**
 * Dialog button listener of the app that runs the action chosen by kind on its owner:
 * 1, the positive button of the end-session dialog, ends the chat session;
 * 6, the OK of DeleteAccountActivity's "account deleted" step, deletes the account and clears the
 * session, then the activity ends where a sign-out ends.
 * Each owner type has its own constructor, so an owner whose actions are not written here yet
 * does not compile against this class.
 */
public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int kind;

    public DialogClickDispatcher(EndSessionDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public DialogClickDispatcher(DeleteAccountActivity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                ((EndSessionDialog) owner).getOnEndSession().invoke();
                return;
            case 6:
                DeleteAccountActivity activity = (DeleteAccountActivity) owner;
                new LogoutTask(activity.apiService, activity.preferences, activity, true, true).execute();
                return;
            default:
                throw new IllegalStateException("No dialog action of kind " + kind);
        }
    }
}
