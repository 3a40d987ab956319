package app.listeners;

import android.widget.CompoundButton;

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
