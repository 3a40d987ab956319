/*
 * Carries the presenter, target account key and switch-only flag given at construction into a
 * ChangeAccountDialogFragment.Listener; the class itself defines only this constructor and three
 * final fields.
 */
package app.ui;

import com.soltator.dialogfragments.ChangeAccountDialogFragment;

public final class AccountSwitchCallback implements ChangeAccountDialogFragment.Listener {
    public final AccountChangePresenter callbackHost;
    public final String targetAccountKey;
    public final boolean switchOnly;

    public AccountSwitchCallback(AccountChangePresenter accountChangePresenter, String targetAccountKey, boolean switchOnly) {
        this.callbackHost = accountChangePresenter;
        this.targetAccountKey = targetAccountKey;
        this.switchOnly = switchOnly;
    }
}
