package app.listeners;

import android.widget.CompoundButton;

import android.view.View;

import app.checkout3.BillingAddressActivity2;
import app.checkout4.IcePackPresenter;

/**
 * Checked-change listener shared by several toggles; the action number picks what a change does
 * with the target it was built with.
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int action;

    public CheckedChangeDispatcher(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (action) {
            case 1: {
                // BillingAddressActivity2: billing same as delivery hides the billing form;
                // unchecking shows it again to be filled in.
                BillingAddressActivity2 activity = (BillingAddressActivity2) target;
                activity.getBinding().billingAddressForm.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                return;
            }
            case 2: {
                // IcePackPresenter: the ice-pack switch hands its new state to the shipping listener.
                IcePackPresenter presenter = (IcePackPresenter) target;
                presenter.listener.onToggle(isChecked);
                return;
            }
            default:
                return;
        }
    }
}
