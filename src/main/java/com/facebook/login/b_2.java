package com.facebook.login;

import android.content.DialogInterface;

import app.dialog.EndSessionDialog;

/**
 * Dialog button listener of the app that runs the action chosen by kind on its owner:
 * 1, the positive button of the end-session dialog, ends the chat session.
 * Each owner type has its own constructor, so an owner whose actions are not written here yet
 * does not compile against this class.
 */
public final class b_2 implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int kind;

    public b_2(EndSessionDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                ((EndSessionDialog) owner).getOnEndSession().invoke();
                return;
            default:
                throw new IllegalStateException("No dialog action of kind " + kind);
        }
    }
}
