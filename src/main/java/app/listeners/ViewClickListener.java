package app.listeners;

import android.view.View;

import com.soltator.elbevik.activities.ReferralCodeActivity;

/**
 * Click listener built with a target and an action number; the action number picks what a click
 * does with the target.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ViewClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 22:
                // ReferralCodeActivity: "change email" swaps the share view for the email form.
                ((ReferralCodeActivity) target).showEmailForm();
                return;
            default:
                return;
        }
    }
}
