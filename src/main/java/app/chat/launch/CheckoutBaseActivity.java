package app.chat.launch;

import android.app.Activity;
import android.view.View;

/**
 * Click on a contact button of the help center. Kind 0, the case button, opens the support case
 * form for the view's activity.
 */
public final class CheckoutBaseActivity implements View.OnClickListener {
    public final View view;
    public final int kind;

    public CheckoutBaseActivity(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // The view must be inflated with an Activity context, or this cast fails. No order
                // goes with a case opened from the help center.
                new SalesforceChatLauncher().onFormOpen((Activity) view.getContext(), null);
                break;
            default:
                break;
        }
    }
}
