/*
 * Dialog button handler that logs a change-user banner action, then asks the presenter to switch
 * to the stored email, keeping or dropping the session according to the stored flag.
 */
package app.ui;

import android.content.DialogInterface;

import analytics.Analytics;

public final class ChangeUserDialogListener implements DialogInterface.OnClickListener {
    public final String email;
    public final boolean keepSession;
    public final AccountChangePresenter host;

    public ChangeUserDialogListener(AccountChangePresenter accountChangePresenter, String email, boolean keepSession) {
        this.host = accountChangePresenter;
        this.email = email;
        this.keepSession = keepSession;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AccountChangePresenter accountChangePresenter = this.host;
        accountChangePresenter.analyticsTracker.track(Analytics.AnalyticsEvent.App_Banner_Action, "Action", "Change User", "Banner", "Change user");
        // The which argument is ignored, so any button this listener is set on triggers the
        // switch.
        accountChangePresenter.switchUser(this.email, this.keepSession, true);
    }
}
