/*
 * Runnable that reports a failed sign-in to one of the GoogleSignInHelper's listeners. Mode 0
 * calls onGmailAuthFailed on saveListener, and any other mode calls onSignInFailed on
 * signInListener.
 */
package app.ui2;

import app.fragments.callbacks.FindFriendsFragment2;

public final class TaskRunnable implements Runnable {

    // Selects which listener of the owner is notified
    public final int mode;

    public final GoogleSignInHelper owner;

    public TaskRunnable(GoogleSignInHelper owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {

        switch (mode) {
            // saveListener must be a FindFriendsFragment2, or the cast throws ClassCastException.
            case 0:
                ((FindFriendsFragment2) owner.saveListener).onGmailAuthFailed();
                return;
            default:
                owner.signInListener.onSignInFailed();
        }
    }
}
