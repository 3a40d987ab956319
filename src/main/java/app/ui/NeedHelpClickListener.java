/*
 * Click handler for the create-account help link. It tracks the click, then chooses help or a
 * support form from the text shown in the already-registered label. The superclass is given 2000L.
 */
package app.ui;

import android.view.View;

import analytics.Analytics;
import app.chat.launch.SalesforceCaseHelper;

import com.soltator.SingleClickListener;
import com.soltator.activities.CreateNewAccountActivity;

import support.LabelScanManager;

import soltator.web.app.R;

public final class NeedHelpClickListener extends SingleClickListener {
    public final CreateNewAccountActivity activity;

    public NeedHelpClickListener(CreateNewAccountActivity activity) {
        super(2000L);
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(View v) {
        CreateNewAccountActivity activity = this.activity;
        activity.eventTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_BUTTON_NEED_HELP);
        // When the label shows the email-already-registered text, help opens with argument 1. Any
        // other label text, including empty, opens the support form with a null second argument.
        if (activity.emailAlreadyRegisteredText.getText().equals(activity.getString(R.string.email_already_registered))) {
            LabelScanManager.openHelp(activity, 1);
        } else {
            SalesforceCaseHelper.startSupportForm(activity, null);
        }
    }
}
